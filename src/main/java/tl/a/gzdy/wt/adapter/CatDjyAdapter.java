/*
 * Adapter that shows AppListItem records in the circum_listview_item row layout, filling only the
 * title and a Volley-loaded icon. Rows are recycled through a ViewHolder kept in each view's tag,
 * and the icon loader shares the application's request queue while keeping its own BitmapCache.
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
import tl.a.gzdy.wt.domain.AppListItem;
import tl.a.gzdy.wt.utils.BitmapCache;
import tl.a.gzdy.wt.utils.ImageHelper;

public class CatDjyAdapter extends BaseAdapter {

    private Context context;
    private List<AppListItem> caters;

    /**
     * 共用应用的图片请求队列，图片缓存每个适配器一个
     */
    public CatDjyAdapter(Context context, List<AppListItem> caters) {
        this.context = context;
        this.caters = caters;
        // Needs the application context to be an ApplicationManager, or the cast throws
        // ClassCastException.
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
        // Ids are positions, not stable item ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are inflated once and reused; the ViewHolder in the tag carries the looked-up child
        // views.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.circum_listview_item, null);
            viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.circumeTitle);
            viewHolder.marketPriceTextView = (TextView) convertView.findViewById(R.id.marketPrice);
            viewHolder.circumeLevelTv = (TextView) convertView.findViewById(R.id.circumeLevel);
            viewHolder.priceTextView = (TextView) convertView.findViewById(R.id.circumePrice);
            viewHolder.circumDetail = (TextView) convertView.findViewById(R.id.circumDetail);
            viewHolder.iconImageView = (NetworkImageView) convertView.findViewById(R.id.circumeIcon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // No size check here: getView is only called for positions below getCount, so an empty
        // list yields no rows.
        AppListItem item = caters.get(position);
        viewHolder.titleTextView.setText(item.title);
        int width = viewHolder.iconImageView.getLayoutParams().width;
        int height = viewHolder.iconImageView.getLayoutParams().height;
        // The icon URL is built from item.icon and the icon view's layout width and height.
        String url = ImageHelper.getImageLoaderUrl(item.icon, width, height);
        if (url != null && !url.equals("")) {
            // Error and default ids of 0 show no image while the request runs or after it fails.
            viewHolder.iconImageView.setErrorImageResId(0);
            viewHolder.iconImageView.setDefaultImageResId(0);
            viewHolder.iconImageView.setImageUrl(url, imageLoader);
        }

        return convertView;
    }


    class ViewHolder {

        TextView titleTextView;
        //市场价格
        TextView marketPriceTextView;
        TextView priceTextView;
        TextView circumeLevelTv;
        TextView circumDetail;
        NetworkImageView iconImageView;
    }
}
