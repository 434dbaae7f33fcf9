/*
 * Adapter that turns a list of AppListItem records into album rows, recycling row views through a
 * ViewHolder kept in each view's tag. Each row shows the title, the bottomRight text, the access
 * count, the first space-separated piece of topRight, a scenic picture loaded by Volley's
 * NetworkImageView and a head portrait loaded through ImageTool. The list given to the constructor
 * is kept by reference, so the count and rows follow whatever that list holds when the list view
 * asks for them.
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

import java.util.ArrayList;
import java.util.List;

import tl.a.gzdy.wt.core.ApplicationManager;
import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.domain.AppListItem;
import tl.a.gzdy.wt.utils.BitmapCache;
import tl.a.gzdy.wt.utils.ImageHelper;
import tl.a.gzdy.wt.utils.ImageTool;
import tl.a.gzdy.wt.view.custom.CircleImageView;

/**
 * 相册adapter
 */
public class AlbumAdapter extends BaseAdapter {
    private Context context;
    private List<AppListItem> arrayList;

    /**
     * The context's application context must be an ApplicationManager, or the cast throws
     * ClassCastException; the given context itself is kept for inflating rows.
     */
    public AlbumAdapter(Context context, List<AppListItem> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        // All adapters share the application's request queue; each has its own bitmap cache.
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
        // The id is just the position, so it does not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered; the holder stored as the tag
        // saves repeating findViewById on reuse.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.album_collection_item, null);
            viewHolder.advert = (NetworkImageView) convertView.findViewById(R.id.advert);
            viewHolder.scenic_name = (TextView) convertView.findViewById(R.id.scenic_name);
            viewHolder.look_number = (TextView) convertView.findViewById(R.id.look_number);
            viewHolder.headPortrait = (CircleImageView) convertView.findViewById(R.id.headPortrait);
            viewHolder.accessNumText = (TextView) convertView.findViewById(R.id.cc);
            viewHolder.dateText = (TextView) convertView.findViewById(R.id.dd);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = ((ViewHolder) convertView.getTag());
        }
        // With an empty list the row is returned without any data bound.
        if (arrayList.size() > 0) {
            AppListItem item = arrayList.get(position);
            viewHolder.scenic_name.setText(item.title);
            viewHolder.look_number.setText(item.bottomRight);
            viewHolder.accessNumText.setText(item.accessRecords.accessNum + "");
            //时间
            String date =item.topRight;
            List<String> dateArr =new ArrayList<String>();
            // topRight is split on single spaces and only the first piece is shown: "A B" shows
            // "A", a value with no space shows whole, and a null topRight throws
            // NullPointerException.
            String[] split = date.split(" ");
            for(int i =0;i<split.length;i++){
                dateArr.add(split[i]);
            }
            viewHolder.dateText.setText(dateArr.get(0)+"");
            //风景图片
            int width = viewHolder.advert.getLayoutParams().width / 2;
            int height = viewHolder.advert.getLayoutParams().height;
            // The picture URL asks for width 300 and the height set on the view's layout params.
            String url = ImageHelper.getImageLoaderUrl(item.icon, 300, height);
            if (url != null && !url.equals("")) {
                // Resource id 0 leaves the view without a placeholder while loading and after an
                // error.
                viewHolder.advert.setDefaultImageResId(0);
                viewHolder.advert.setErrorImageResId(0);
                viewHolder.advert.setImageUrl(url, imageLoader);
            } else {
                // 没有图片：清掉复用行上一项的图
                viewHolder.advert.setImageUrl(null, imageLoader);
            }
            //头像
            int headWidth = viewHolder.headPortrait.getLayoutParams().width;
            int headHeight = viewHolder.headPortrait.getLayoutParams().height;
            // The portrait URL uses the portrait view's own layout width and height, and
            // ImageTool.cacheImage fills the view from it.
            String headUrl = ImageHelper.getImageLoaderUrl(item.topLeft, headWidth, headHeight);
            ImageTool.cacheImage(context,viewHolder.headPortrait, headUrl);
        }
        return convertView;
    }

    class ViewHolder {
        NetworkImageView advert;
        TextView scenic_name;
        TextView look_number;
        CircleImageView headPortrait;
        TextView accessNumText;
        TextView dateText;
    }
}
