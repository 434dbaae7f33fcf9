/*
 * Fills list rows for shared posts from AppListItem objects. The item's generic fields are mapped
 * to roles: title becomes the heading, bottomRight the sharer's name, bottomLeft the body,
 * topRight the date, topLeft the avatar and icon the main picture. Each row caches its views in a
 * ViewHolder tag. The avatar is loaded through ImageTool.cacheImage, while the picture uses a
 * per-adapter Volley ImageLoader on ApplicationManager's shared request queue. Both URLs come from
 * ImageHelper, using each view's layout size.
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

public class ShareAdapter extends BaseAdapter {

    private Context context ;
    private List<AppListItem> arrayList ;
    private RequestQueue queue;
    private ImageLoader imageLoader;

    public ShareAdapter(Context context, List<AppListItem> arrList) {
        super();
        this.context = context;
        this.arrayList = arrList;
        // The application context must be ApplicationManager for this cast to succeed.
        queue = ((ApplicationManager) context.getApplicationContext()).getRequestQueue();
        imageLoader = new ImageLoader(queue, new BitmapCache());
    }
    /**
     * praiseNumTextView, appraiseNumTextView and dateTextView are bound to the layout ids aa, bb
     * and dd.
     */
    class ViewHolder {
        NetworkImageView share_picture;

        TextView tv_share_title_name;

        TextView tv_sharer_name;

        TextView tv_content;

        CircleImageView headPortrait;

        TextView dateTextView;
        TextView praiseNumTextView;
        TextView appraiseNumTextView;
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
        // The id is the position, so it does not stay with an item across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are found only when a row is first inflated; recycled rows get their holder back
        // from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.share_add_item, null);
            viewHolder.share_picture = (NetworkImageView) convertView.findViewById(R.id.share_picture);
            viewHolder.tv_share_title_name = (TextView) convertView.findViewById(R.id.tv_share_title_name);
            viewHolder.tv_sharer_name = (TextView) convertView.findViewById(R.id.tv_sharer_name);
            viewHolder.headPortrait = (CircleImageView) convertView.findViewById(R.id.headPortrait);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);

             viewHolder.praiseNumTextView = (TextView) convertView.findViewById(R.id.aa);
             viewHolder.appraiseNumTextView = (TextView) convertView.findViewById(R.id.bb);
            viewHolder.dateTextView = (TextView) convertView.findViewById(R.id.dd);

            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) convertView.getTag();

        }

        // With an empty list nothing is bound, and the row is returned as it was.
        if (arrayList.size() > 0){
            AppListItem share = arrayList.get(position);
            viewHolder.tv_share_title_name.setText(share.title);
            viewHolder.tv_sharer_name.setText(share.bottomRight);
            // Two tab characters indent the body text.
            viewHolder.tv_content.setText("\t\t"+share.bottomLeft);

            // Prefixing an empty string makes setText receive a CharSequence; a bare int would
            // select the string-resource-id overload instead.
            viewHolder.praiseNumTextView.setText(""+share.accessRecords.praiseNum);
            viewHolder.appraiseNumTextView.setText(""+share.accessRecords.appraiseNum);
            // Only the text before the first space is shown: A B shows A. topRight must not be
            // null, and a value made only of spaces splits into no tokens, so get(0) throws.
            String date = share.topRight;
            List<String> dateArr = new ArrayList<>();
            String[] dateStr = date.split(" ");
            for (int i=0;i<dateStr.length;i++){
                dateArr.add(dateStr[i]);
            }
            viewHolder.dateTextView.setText(""+dateArr.get(0));
            // The avatar is requested through ImageTool even when ImageHelper returns an empty
            // URL; no check guards this call.
            int headWidth = viewHolder.headPortrait.getLayoutParams().width;
            int headHeight = viewHolder.headPortrait.getLayoutParams().height;
            String headUrl = ImageHelper.getImageLoaderUrl(share.topLeft,headWidth,headHeight);
            ImageTool.cacheImage(context, viewHolder.headPortrait, headUrl);
            // Layout sizes in pixels, or -1 and -2 for match_parent and wrap_content, passed
            // through unchanged.
            int width = viewHolder.share_picture.getLayoutParams().width;
            int height = viewHolder.share_picture.getLayoutParams().height;
            String url = ImageHelper.getImageLoaderUrl(share.icon,width,height);
            // Ids of 0 leave the picture blank while loading or on failure; setImageUrl replaces
            // any request left over from the item this recycled row showed before.
            if (null != url && !url.equals("")){
                viewHolder.share_picture.setErrorImageResId(0);
                viewHolder.share_picture.setDefaultImageResId(0);
                viewHolder.share_picture.setImageUrl(url, imageLoader);
            } else {
                // 没有图片：清掉复用行上一项的图
                viewHolder.share_picture.setImageUrl(null, imageLoader);
            }
        }

        return convertView;
    }

}
