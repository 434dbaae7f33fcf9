/*
 * Adapter that binds AppListItem records into scenic rows: a title, a row of star icons derived
 * from the recommend index, and a picture loaded into a NetworkImageView. The ImageLoader shares
 * the application's request queue and has its own BitmapCache. Row views are recycled, with a
 * ViewHolder stored in the view's tag.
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

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

import tl.a.gzdy.wt.core.ApplicationManager;
import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.domain.AppListItem;
import tl.a.gzdy.wt.utils.BitmapCache;
import tl.a.gzdy.wt.utils.ImageHelper;

public class AllScenicAdapter extends BaseAdapter {

    private List<AppListItem> arrayList;
    private Context context;

    /**
     * Requires the application context to be an ApplicationManager, or the cast throws
     * ClassCastException.
     */
    public AllScenicAdapter(Context context, List<AppListItem> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        queue = ((ApplicationManager) context.getApplicationContext()).getRequestQueue();
        imageLoader = new ImageLoader(queue, new BitmapCache());
    }

    private RequestQueue queue;
    private ImageLoader imageLoader;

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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.all_sceni_item, null);
            viewHolder.imageView = (NetworkImageView) convertView.findViewById(R.id.drawableInfo);
            viewHolder.nameInfo = (TextView) convertView.findViewById(R.id.nameInfo);
            viewHolder.start_numbe = (LinearLayout) convertView.findViewById(R.id.start_numbe);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (arrayList.size() > 0) {
            AppListItem item = arrayList.get(position);
            viewHolder.nameInfo.setText(item.title);
            //等级  RecNums;// 推荐指数
            int RecNums = item.accessRecords.recommendIndex;
            // The star count is recommendIndex divided by 10 with integer division, capped at 5; a
            // zero or negative index shows 5 stars. For example 37 gives 3, 80 gives 8 which is
            // capped to 5, and 9 gives 0 stars.
            int level = RecNums > 0 ? (RecNums / 10) : 5;
            if (level > 5) {
                level = 5;
            }
            ImageView[] imageViews = new ImageView[level];
            // Old stars are removed first because a recycled row still holds the icons added for
            // its previous item.
            viewHolder.start_numbe.removeAllViews();
            for (int i = 0; i < level; i++) {
                imageViews[i] = new ImageView(context);
                imageViews[i].setImageResource(R.drawable.bottom_bar_ic_favorite_selected);
                viewHolder.start_numbe.addView(imageViews[i]);
            }
            //图片 ，固定的宽高
            int width = viewHolder.imageView.getLayoutParams().width;
            int height = viewHolder.imageView.getLayoutParams().height;
            // The URL is sized to the width and height set on the image view's layout params.
            String url = ImageHelper.getImageLoaderUrl(item.icon, width, height);
            if (url != null && !url.equals("")) {
                // Id 0 means no placeholder image is shown while loading or after an error.
                viewHolder.imageView.setDefaultImageResId(0);
                viewHolder.imageView.setErrorImageResId(0);
                viewHolder.imageView.setImageUrl(url, imageLoader);
            }
        }

        return convertView;
    }

    class ViewHolder {
        NetworkImageView imageView;
        TextView nameInfo;
        LinearLayout start_numbe;
    }
}
