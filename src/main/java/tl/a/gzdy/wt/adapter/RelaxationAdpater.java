/*
 * Feeds a list with one row per Relaxation, showing its name, detail text and a network icon. Each
 * row is inflated once and its child views are kept in a ViewHolder stored as the row's tag, so
 * recycled rows skip the lookups. The icon URL is built by ImageHelper from the item's icon and
 * the image view's layout size. It is then loaded through a Volley ImageLoader that runs on the
 * application-wide request queue held by ApplicationManager.
 */
package tl.a.gzdy.wt.adapter;

import android.content.Context;
import android.graphics.Paint;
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
import tl.a.gzdy.wt.domain.Relaxation;
import tl.a.gzdy.wt.utils.BitmapCache;
import tl.a.gzdy.wt.utils.ImageHelper;

public class RelaxationAdpater extends BaseAdapter {

    private Context context;
    private List<Relaxation> arrayList;
    private RequestQueue queue;
    private ImageLoader imageLoader;

    /**
     * The context's application context must be the ApplicationManager, or the cast in this
     * constructor throws ClassCastException.
     */
    public RelaxationAdpater(Context context, List<Relaxation> arrayList) {
        super();
        this.context = context;
        this.arrayList = arrayList;
        // 共用应用的图片请求队列，图片加载器每个适配器一个
        queue = ((ApplicationManager) context.getApplicationContext()).getRequestQueue();
        imageLoader = new ImageLoader(queue, new BitmapCache());
    }

    /**
     * Caches the child views of one inflated row, so findViewById runs once per row rather than on
     * every bind.
     */
    class ViewHolder {
        TextView priceTextView;
        NetworkImageView iconImageView;
        TextView titleTextView;
        TextView marketPriceTextView;
        TextView circumDetail;
        TextView circumeLevelTv;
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

        // Ids are just positions, so they are not stable if the list is reordered or changed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // convertView is null only when the list has no row to recycle; otherwise the holder
        // attached by setTag is read back.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent gives the row root no layout params from the list, but
            // the child views keep the ones from the XML, and the icon size read below comes from
            // those.
            convertView = LayoutInflater.from(context).inflate(R.layout.circum_relaxation_listview_item, null);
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
        //添加删除线
        viewHolder.marketPriceTextView.getPaint().setFlags(viewHolder.marketPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        Relaxation relaxation = arrayList.get(position);
        viewHolder.titleTextView.setText(relaxation.name);
        viewHolder.circumDetail.setText(relaxation.detail);
        // These are the layout values in pixels; for match_parent or wrap_content they are the
        // negative constants -1 and -2, and they are passed to ImageHelper unchanged.
        int width = viewHolder.iconImageView.getLayoutParams().width;
        int height = viewHolder.iconImageView.getLayoutParams().height;
        String url = ImageHelper.getImageLoaderUrl(relaxation.icon, width, height);
        // Resource id 0 means no placeholder and no error image, so the view stays blank while
        // loading or on failure; setImageUrl on a recycled view replaces any request still pending
        // for its earlier URL.
        if (null != url && !url.equals("")){
            viewHolder.iconImageView.setDefaultImageResId(0);
            viewHolder.iconImageView.setErrorImageResId(0);
            viewHolder.iconImageView.setImageUrl(url, imageLoader);
        }

        return convertView;
    }

}
