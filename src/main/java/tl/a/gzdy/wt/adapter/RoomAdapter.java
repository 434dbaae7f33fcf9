/*
 * Binds HotelRoom items to list rows showing a price from the discounted price, the name, detail,
 * a usage note and a room image. Each row's views are looked up once, kept in a ViewHolder
 * attached as the row tag, and refilled on every bind. Images go through a per-adapter Volley
 * ImageLoader over the request queue owned by ApplicationManager. The image URL comes from
 * ImageHelper, built from the room icon and the image view's layout size.
 */
package tl.a.gzdy.wt.adapter;

import android.content.Context;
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
import tl.a.gzdy.wt.domain.HotelRoom;
import tl.a.gzdy.wt.utils.BitmapCache;
import tl.a.gzdy.wt.utils.ImageHelper;

public class RoomAdapter extends BaseAdapter {

    private Context context;
    private List<HotelRoom> arrayList;
    private RequestQueue queue;
    private ImageLoader imageLoader;

    public RoomAdapter(Context context, List<HotelRoom> arrayList) {
        super();
        this.context = context;
        this.arrayList = arrayList;
        // The cast requires the application context to be ApplicationManager; the queue is shared
        // across the app, while this ImageLoader and its BitmapCache belong to this adapter alone.
        queue = ((ApplicationManager) context.getApplicationContext()).getRequestQueue();
        imageLoader = new ImageLoader(queue, new BitmapCache());
    }

    class ViewHolder {
        TextView nameTextView;
        TextView proTextView;
        TextView moneyTextView;
        TextView useExplainTextView;
        NetworkImageView imageView;
    }

    @Override
    public int getCount() {

        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {

        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Position doubles as the id, so ids do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means a fresh row must be built; a recycled row carries its holder in
        // the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.circum_info_item, null);
            viewHolder.moneyTextView = (TextView) convertView.findViewById(R.id.money);
            viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.roomName);
            viewHolder.proTextView = (TextView) convertView.findViewById(R.id.roomProduce);
            viewHolder.useExplainTextView = (TextView) convertView.findViewById(R.id.useExplain);

            viewHolder.imageView = (NetworkImageView) convertView.findViewById(R.id.roomImage);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        HotelRoom room = arrayList.get(position);
        // The price is appended as text, so a discountPrice of 120 shows as 120元起.
        viewHolder.moneyTextView.setText(room.discountPrice + "元起");
        viewHolder.nameTextView.setText(room.name);
        viewHolder.proTextView.setText(room.detail);
        viewHolder.useExplainTextView.setText(room.useExplain);
        // Raw layout sizes in pixels, or -1 and -2 for match_parent and wrap_content, handed to
        // ImageHelper as they are.
        int width = viewHolder.imageView.getLayoutParams().width;
        int height = viewHolder.imageView.getLayoutParams().height;
        System.out.println("房间   width : " + width + "    height:  " + height);
        String url = ImageHelper.getImageLoaderUrl(room.icon,width,height);
        // A null or empty URL skips loading; ids of 0 mean no placeholder and no error image, so
        // the view is blank until the bitmap arrives.
        if (null != url && !url.equals("")){
            viewHolder.imageView.setDefaultImageResId(0);
            viewHolder.imageView.setErrorImageResId(0);
            viewHolder.imageView.setImageUrl(url, imageLoader);
        }
        return convertView;
    }

}
