/*
 * Adapter that binds Cater records into food-place rows with name, address, a price line and an
 * icon loaded by Volley. Recycled rows reuse a ViewHolder kept in the view's tag, and the icon
 * loader shares the application's request queue while keeping its own BitmapCache. The list is
 * read without a size check, since getView is only asked for positions below getCount.
 */
package tl.a.gzdy.wt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

import tl.a.gzdy.wt.core.ApplicationManager;
import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.domain.Cater;
import tl.a.gzdy.wt.utils.BitmapCache;
import tl.a.gzdy.wt.utils.ImageHelper;

public class CatAdapter extends BaseAdapter {

    private Context context;
    private List<Cater> caters;

    /**
     * 共用应用的图片请求队列，图片缓存每个适配器一个
     */
    public CatAdapter(Context context, List<Cater> caters) {
        this.context = context;
        this.caters = caters;
        // The cast needs the application context to be an ApplicationManager.
        queue = ((ApplicationManager) context.getApplicationContext()).getRequestQueue();
        imageLoader = new ImageLoader(queue, new BitmapCache());
    }

    private RequestQueue queue;
    private ImageLoader imageLoader;


    @Override
    public int getCount() {
        return caters.size();
    }

    @Override
    public Object getItem(int position) {
        return caters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.cat_listview_item, null);
            viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.circumeTitle);
            viewHolder.circumeLevelTv = (TextView) convertView.findViewById(R.id.circumeLevel);
            viewHolder.priceTextView = (TextView) convertView.findViewById(R.id.circumePrice);
            viewHolder.circumDetail = (TextView) convertView.findViewById(R.id.circumDetail);
            viewHolder.iconImageView = (NetworkImageView) convertView.findViewById(R.id.circumeIcon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Cater item = caters.get(position);
        viewHolder.titleTextView.setText(item.name);
        viewHolder.circumDetail.setText(item.address);
        // The price line looks only at the first entry of foodList; an empty list shows the
        // no-price text, and a null foodList throws NullPointerException.
        if(item.foodList.size() > 0){
            String price = item.foodList.get(0).price;
            String discountPrice = item.foodList.get(0).discountPrice;
            // price decides which branch runs, while the text shown is discountPrice followed by
            // 元, so an empty price gives the no-price text whatever discountPrice holds.
            if (!TextUtils.isEmpty(price))
                viewHolder.priceTextView.setText(discountPrice + "元");
            else
                viewHolder.priceTextView.setText("暂无价格");
        }else{
            viewHolder.priceTextView.setText("暂无价格");
        }

        // The level text is cleared on every bind, so a recycled row never shows text from an
        // earlier item.
        viewHolder.circumeLevelTv.setText("");
        // Writes the icon's layout height and width to standard output on each bind.
        System.out.println("餐饮图片  : height  "+viewHolder.iconImageView.getLayoutParams().height+" width : "+viewHolder.iconImageView.getLayoutParams().width);
        int width = viewHolder.iconImageView.getLayoutParams().width;
        int height = viewHolder.iconImageView.getLayoutParams().height;
        // The icon URL is sized from the icon view's layout params; ids of 0 for default and error
        // leave the view blank while loading or after a failure.
        String url = ImageHelper.getImageLoaderUrl(item.icon, width, height);
        if (url != null && !url.equals("")) {
            viewHolder.iconImageView.setDefaultImageResId(0);
            viewHolder.iconImageView.setErrorImageResId(0);
            viewHolder.iconImageView.setImageUrl(url, imageLoader);
        }
        return convertView;
    }


    class ViewHolder {
        TextView titleTextView;
        TextView priceTextView;
        TextView circumeLevelTv;
        TextView circumDetail;
        NetworkImageView iconImageView;
    }
}
