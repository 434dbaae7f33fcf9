/*
 * Lists Collect entries as a title plus a network image in collect_listview_item rows. The image
 * URL is sized to half the screen width, read from the given BaseFragmentActivity, and to the
 * image view's layout height. Images load through a Volley ImageLoader on the application's shared
 * request queue. Rows are recycled through a ViewHolder tag.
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
import tl.a.gzdy.wt.domain.Collect;
import tl.a.gzdy.wt.utils.BitmapCache;
import tl.a.gzdy.wt.utils.ImageHelper;
import tl.a.gzdy.wt.view.BaseFragmentActivity;

public class CollectAdapter extends BaseAdapter {
	
	private List<Collect> arrayList;
	private Context context;
	private RequestQueue queue;
	private ImageLoader imageLoader;
	/**
	 * Held only to read mScreenWidth when sizing image requests.
	 */
	private BaseFragmentActivity bfa;
	
	public CollectAdapter(BaseFragmentActivity bfa, Context context, List<Collect> arrayList) {
		this.context = context;
		this.arrayList = arrayList;
		this.bfa = bfa;
		this.queue = ((ApplicationManager) context.getApplicationContext()).getRequestQueue();
		// Network requests share the application queue, but the BitmapCache belongs to this
		// adapter, so its cached bitmaps are not shared with other adapters.
		this.imageLoader = new ImageLoader(queue, new BitmapCache());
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflation and view lookups happen only for new rows; recycled rows reuse the holder from
		// their tag.
		if (convertView == null) {
			
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.collect_listview_item, null);
			
			viewHolder.textView = (TextView)convertView.findViewById(R.id.collectTitle);
			viewHolder.imageView = (NetworkImageView)convertView.findViewById(R.id.collectIcon);
			
			convertView.setTag(viewHolder);
			
		}else {
			
			viewHolder = (ViewHolder)convertView.getTag();
		}
		Collect collect = arrayList.get(position);
		// Both the title and the icon come from collect.entity, so each Collect needs a non-null
		// entity.
		viewHolder.textView.setText(collect.entity.name);
		
		
		System.out.println("收藏图片  : height  "+viewHolder.imageView.getLayoutParams().height+" width : "+bfa.mScreenWidth/2);
		int height = viewHolder.imageView.getLayoutParams().height;
		// Integer division halves the width: a 1080 px screen gives 540, which is passed with the
		// layout height to build the URL.
		String url = ImageHelper.getImageLoaderUrl(collect.entity.icon, bfa.mScreenWidth/2, height);
		
		// Placeholders are cleared only on the path that loads a non-empty URL.
		if (url != null && !url.equals("")) {
			viewHolder.imageView.setDefaultImageResId(0);
			viewHolder.imageView.setErrorImageResId(0);
			viewHolder.imageView.setImageUrl(url, imageLoader);
		}
		
		return convertView;
		
	}
	
	
	class ViewHolder{
		
		TextView textView;
		NetworkImageView imageView;
		
	}
	
}
