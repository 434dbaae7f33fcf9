/*
 * Fills album rows from CustomerShare items and reuses inflated rows through a ViewHolder kept in
 * each row's tag. Each row shows the praise and access counts, the title, the sharer's nickname,
 * the share's first image and the sharer's avatar. ImageHelper builds both image URLs from the
 * source path and the layout size of the target view. The first image loads through the Volley
 * loader and the avatar through ImageTool.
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
import tl.a.gzdy.wt.domain.CustomerShare;
import tl.a.gzdy.wt.utils.BitmapCache;
import tl.a.gzdy.wt.utils.ImageHelper;
import tl.a.gzdy.wt.utils.ImageTool;
import tl.a.gzdy.wt.view.custom.CircleImageView;

/**
 * 我的相册适配器
 *
 */
public class MyAlbumAdapter extends BaseAdapter {
	private Context context;
	private RequestQueue queue;
	private ImageLoader imageLoader;
	private List<CustomerShare> arrayList;

	public MyAlbumAdapter(Context context,List<CustomerShare> arrayList ) {
		this.context = context;
		this.arrayList = arrayList;
		// The application's shared Volley queue, with this adapter's own image loader and BitmapCache.
		queue = ((ApplicationManager) context.getApplicationContext()).getRequestQueue();
		imageLoader = new ImageLoader(queue, new BitmapCache());
		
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
		// The id is the position, so it does not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled row keeps the previous item's text and images, so every field is set again
		// below for each position.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_myalbum, null);
			viewHolder.advert = (NetworkImageView) convertView.findViewById(R.id.advert);
			viewHolder.praise_number = (TextView) convertView.findViewById(R.id.praise_number);
			viewHolder.look_number = (TextView) convertView.findViewById(R.id.look_number);
			viewHolder.user_name = (TextView) convertView.findViewById(R.id.user_name);
			viewHolder.headPortrait = (CircleImageView) convertView.findViewById(R.id.headPortrait);
			viewHolder.title_name = (TextView) convertView.findViewById(R.id.title_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		if (arrayList.size() > 0) {
			CustomerShare share = arrayList.get(position);
			// The counts become strings by concatenating "", so 12 shows as "12".
			viewHolder.praise_number.setText(share.accessRecords.praiseNum+"");
			viewHolder.look_number.setText(share.accessRecords.accessNum+"");
			viewHolder.title_name.setText(share.title);
			viewHolder.user_name.setText(share.customer.nickName);
			
			// imageArr must be non-null with at least one entry, or get(0) throws; only the first
			// image is shown.
			List<String> imagearr = share.imageArr;
			
			// These are the layout-param sizes, which are negative when the layout uses
			// match_parent or wrap_content.
			int width = viewHolder.advert.getLayoutParams().width;
			int height = viewHolder.advert.getLayoutParams().height;
			String url = ImageHelper.getImageLoaderUrl(imagearr.get(0), width, height);
			// When the url is null or empty, the image is cleared so a recycled view does not keep
			// the image it last showed.
			if (url != null && !url.equals("")) {
				// Resource id 0 means no placeholder while loading and no error image.
				viewHolder.advert.setDefaultImageResId(0);
				viewHolder.advert.setErrorImageResId(0);
				viewHolder.advert.setImageUrl(url, imageLoader);
			} else {
				viewHolder.advert.setImageUrl(null, imageLoader);
			}
			
			// The avatar goes through ImageTool.cacheImage rather than the Volley loader, and headUrl
			// is passed on without a null or empty check.
			int headWidth = viewHolder.headPortrait.getLayoutParams().width;
			int headHeight = viewHolder.headPortrait.getLayoutParams().height;
			String headUrl = ImageHelper.getImageLoaderUrl(share.customer.icon, headWidth, headHeight);
			ImageTool.cacheImage(context, viewHolder.headPortrait, headUrl);
		}
		
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only once per inflated row.
	 */
	class ViewHolder {
		NetworkImageView advert;
		CircleImageView headPortrait;
		TextView praise_number;
		TextView look_number;
		TextView user_name;
		TextView title_name;
	}
}
