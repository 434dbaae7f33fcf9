/*
 * Builds list rows for Shop items showing the name, detail, a price, a struck-through second price
 * and an icon. Each call inflates a fresh row and looks up its views directly instead of going
 * through convertView. The icon is loaded by the Universal Image Loader singleton from
 * Constants.DATA_PATH plus the shop's icon path.
 */
package tl.a.gzdy.wt.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.domain.Shop;
import tl.a.gzdy.wt.utils.ImageHelper;

public class ShopAdpater extends BaseAdapter {

    private Context context ;
    private List<Shop> arrayList ;
    public ShopAdpater(Context context, List<Shop> arrayList) {
        super();
        this.context = context;
        this.arrayList = arrayList;
    }
    class ViewHolder {

        TextView marketPriceTextView;
        TextView priceTextView;
        ImageView iconImageView;
        TextView titleTextView;
        TextView circumDetail;
    }

    @Override
    public int getCount() {

        return arrayList.size() ;
    }

    @Override
    public Object getItem(int position) {

        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Position is used as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is ignored and a new row is inflated on every call, so no text or image
        // carries over from a recycled row.
        View view = LayoutInflater.from(context).inflate(R.layout.circum_listview_item, null);

        TextView titleTextView = (TextView) view.findViewById(R.id.circumeTitle);
        TextView marketPriceTextView = (TextView) view.findViewById(R.id.marketPrice);
        TextView priceTextView = (TextView) view.findViewById(R.id.circumePrice);
        TextView circumDetail = (TextView) view.findViewById(R.id.circumDetail);
        ImageView iconImageView = (ImageView) view.findViewById(R.id.circumeIcon);
        //添加删除线
        marketPriceTextView.getPaint().setFlags(marketPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        Shop shop = arrayList.get(position);
        titleTextView.setText(shop.name);
        circumDetail.setText(shop.detail);

        // price fills the plain price view and discountPrice fills the struck-through one; a price
        // of 88 gives 88元起. TextUtils.isEmpty treats null and empty alike, so either value clears
        // its view instead of showing 元起 alone.
        String price = shop.price;
        String discountPrice = shop.discountPrice;

        if (!TextUtils.isEmpty(price)) {

            priceTextView.setText(price + "元起");

        } else {
            priceTextView.setText("");
        }
        if (!TextUtils.isEmpty(discountPrice)) {
            marketPriceTextView.setText(discountPrice + "元起");
        } else {
            marketPriceTextView.setText("");
        }

        // The prefix and the icon path are joined by plain concatenation; the singleton must be
        // initialised before the first row is bound.
        ImageLoader.getInstance().displayImage(
                Constants.DATA_PATH + shop.icon,
                iconImageView, ImageHelper.ImageLoaderOptions());
        return view;
    }

}
