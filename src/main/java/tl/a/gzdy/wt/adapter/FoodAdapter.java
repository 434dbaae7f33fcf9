/*
 * Lists Food items in circum_info_item rows, showing the discount price with a "元起" suffix, the
 * name, the detail text and a network image. getView ignores convertView, inflates a new row on
 * each call and builds a holder used only within that call. Images load through a Volley
 * ImageLoader on the application's shared request queue with a BitmapCache owned by this adapter.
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
import tl.a.gzdy.wt.domain.Food;
import tl.a.gzdy.wt.utils.BitmapCache;
import tl.a.gzdy.wt.utils.ImageHelper;

/**
 * 菜品
 * 
 *
 */
public class FoodAdapter extends BaseAdapter {
	
	private List<Food> arrayList;
	private Context context;
	private RequestQueue queue;
	private ImageLoader imageLoader;
	
	public FoodAdapter(Context context , List<Food> arrayList ) {
		
		this.context = context;
		this.arrayList = arrayList;
		this.queue = ((ApplicationManager) context.getApplicationContext()).getRequestQueue();
		// The bitmap cache belongs to this adapter, while network requests go through the
		// application's shared queue.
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
		
		
		// The holder is never stored as a tag; it only groups the view lookups for this one call.
		ViewHolder viewHolder = new ViewHolder();
		
		// A new row is inflated on every call, so convertView is never reused.
		View view = LayoutInflater.from(context).inflate(R.layout.circum_info_item, null);
		
		viewHolder.moneyTextView = (TextView)view.findViewById(R.id.money);
		viewHolder.nameTextView = (TextView)view.findViewById(R.id.roomName);
		viewHolder.proTextView = (TextView)view.findViewById(R.id.roomProduce);
		viewHolder.useExplainTextView = (TextView)view.findViewById(R.id.useExplain);
		viewHolder.imageView = (NetworkImageView)view.findViewById(R.id.roomImage);
		
		
		Food food = arrayList.get(position);
		
		// A discountPrice of "88" is shown as "88元起".
		viewHolder.moneyTextView.setText(food.discountPrice + "元起");
		viewHolder.nameTextView.setText(food.name);
		viewHolder.proTextView.setText(food.detail);
		// The image view's layout-param size sizes the URL; wrap or match values arrive as -2 or
		// -1.
		int width = viewHolder.imageView.getLayoutParams().width;
		int height = viewHolder.imageView.getLayoutParams().height;
		System.out.println("菜品   width : "+width+"    height:  "+height);
		String url = ImageHelper.getImageLoaderUrl(food.icon, width, height);
		
		// Only a non-empty URL starts a load, and it clears the error and default placeholders
		// first.
		if (url != null && !url.equals("")) {
			viewHolder.imageView.setErrorImageResId(0);
			viewHolder.imageView.setDefaultImageResId(0);
			viewHolder.imageView.setImageUrl(url, imageLoader);
		}
		
		return view;
		
	}
	
	
	
	/**
	 * Groups the row's subviews for one getView call.
	 */
	class ViewHolder	{
		
		TextView moneyTextView;		//金额
		TextView nameTextView;	//名称
		TextView proTextView;	//产品信息
		TextView useExplainTextView;	//使用说明
		NetworkImageView imageView;		//图片
		
	}

}
