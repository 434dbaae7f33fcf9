/*
 * Supplies grid cells for Specialty items, each showing an image, the item name and a shop block
 * with phone and address that is made visible on every cell. A new cell is inflated on each call.
 * The image URL asks ImageHelper for half the activity's screen width and the image view's layout
 * height. ImageTool.cacheImage then loads that URL into the cell.
 */
package tl.a.gzdy.wt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.domain.Specialty;
import tl.a.gzdy.wt.utils.ImageHelper;
import tl.a.gzdy.wt.utils.ImageTool;
import tl.a.gzdy.wt.view.BaseFragmentActivity;

public class SpecialGridViewAdapter extends BaseAdapter {

    private List<Specialty> shops;
    private Context context;
    /**
     * Read only for its mScreenWidth, which sets the requested image width.
     */
    private BaseFragmentActivity bft;
    public SpecialGridViewAdapter(BaseFragmentActivity bft,List<Specialty> shops,Context context){
        this.shops = shops;
        this.context = context;
        this.bft = bft;
    }
    public int getCount() {

        return shops.size();
    }

    public Object getItem(int position) {

        return shops.get(position);
    }

    public long getItemId(int position) {

        // Ids are plain positions.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is ignored; each call inflates cascade_item anew, so the visibility and text
        // set below always act on a fresh view.
        View view = LayoutInflater.from(context).inflate(R.layout.cascade_item, null);
        ImageView imageview = (ImageView) view.findViewById(R.id.imageview);
        TextView textView = (TextView) view.findViewById(R.id.textview);
        LinearLayout shopInfo = (LinearLayout) view.findViewById(R.id.shop_info);
        TextView shopPhone = (TextView) view.findViewById(R.id.shop_phone);
        TextView shopAddress = (TextView) view.findViewById(R.id.shop_address);
        shopInfo.setVisibility(View.VISIBLE);
        System.out.println("特产图片  : height  " + imageview.getLayoutParams().height+" width : "+bft.mScreenWidth/2);
            // 店家信息
            Specialty shop = shops.get(position);
            textView.setText(shop.name);
            shopPhone.setText(shop.phone);
            shopAddress.setText(shop.address);

            // With an mScreenWidth of 1080 the requested width is 540; integer division drops the
            // odd pixel, so 1081 also gives 540. The height is the raw layout value, which is -1
            // or -2 for match_parent or wrap_content.
            int height = imageview.getLayoutParams().height;
            String url = ImageHelper.getImageLoaderUrl(shop.icon, (bft.mScreenWidth/2),height);
            // The URL is passed to ImageTool without the null or empty check the list adapters
            // use.
            ImageTool.cacheImage(context, imageview, url);

        return view;
    }
   class ViewHolder{
        ImageView imageview;
       TextView textView;

   }
}
