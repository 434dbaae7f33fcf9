/*
 * Binds a list of Food items to list rows and reuses inflated rows through a ViewHolder kept in
 * each row's tag. Each row shows the food's name and detail and a row of star icons whose count
 * comes from the recommend index. It also shows a network image fetched through a Volley
 * ImageLoader, built on the application's shared request queue with a BitmapCache. The adapter
 * keeps the list by reference, so it reads the caller's list on every call.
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
import tl.a.gzdy.wt.domain.Food;
import tl.a.gzdy.wt.utils.BitmapCache;
import tl.a.gzdy.wt.utils.ImageHelper;

/**
 * 美食列表适配器
 *
 */
public class FoodListAdater extends BaseAdapter {
	private Context context;
	private List<Food> arrayList;
	private RequestQueue queue;
	private ImageLoader imageLoader;

	public FoodListAdater(Context context, List<Food> arrayList) {
		this.context = context;
		this.arrayList = arrayList;
		// The application context must be an ApplicationManager, or this cast throws
		// ClassCastException.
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
		// The id is simply the position, so ids do not stay attached to an item when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means a fresh row is needed; a recycled row still shows the previous
		// item, so every view below is reset for each position.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.food_list_item, null);
			viewHolder.menuImage = (NetworkImageView) convertView.findViewById(R.id.menuImage);
			viewHolder.food_name = (TextView) convertView.findViewById(R.id.food_name);
			viewHolder.start_number = (LinearLayout) convertView.findViewById(R.id.start_number);
			viewHolder.menuProduce = (TextView) convertView.findViewById(R.id.menuProduce);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (arrayList.size() > 0) {
			Food food = arrayList.get(position);
			viewHolder.food_name.setText(food.name);
			viewHolder.menuProduce.setText(food.detail);

			// A recommend index of zero or less gives 5 stars, otherwise index / 10 capped at 5;
			// for example 37 gives 3, 80 gives 8 capped to 5, and 1 to 9 give no stars.
			int level = 0;
			if (food.accessRecords.recommendIndex <= 0) {
				level = 5;
			} else {
				level = food.accessRecords.recommendIndex / 10;
			}

			if (level > 5) {
				level = 5;
			}

			ImageView[] imageViews = new ImageView[level];
			// The star icons are cleared first because a recycled row's container still holds the
			// previous item's icons.
			viewHolder.start_number.removeAllViews();
			for (int j = 0; j < level; j++) {
				imageViews[j] = new ImageView(context);
				imageViews[j].setImageResource(R.drawable.bottom_bar_ic_favorite_selected);
				viewHolder.start_number.addView(imageViews[j]);
			}

			// The image is requested at the view's layout-param size, which is negative when the
			// layout uses match_parent or wrap_content.
			int width = viewHolder.menuImage.getLayoutParams().width;
			int height = viewHolder.menuImage.getLayoutParams().height;
			String url = ImageHelper.getImageLoaderUrl(food.icon, width, height);
			if (url != null && !url.equals("")) {
				// Resource id 0 means no placeholder while loading and no error image.
				viewHolder.menuImage.setDefaultImageResId(0);
				viewHolder.menuImage.setErrorImageResId(0);
				viewHolder.menuImage.setImageUrl(url, imageLoader);
			} else {
				viewHolder.menuImage.setImageUrl(null, imageLoader); // 无图时清掉重用行的旧图
			}
		}
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only once per inflated row.
	 */
	class ViewHolder {
		NetworkImageView menuImage;
		TextView food_name;
		TextView menuProduce;
		TextView money;
		LinearLayout start_number;
	}

}
