/*
 * Lists restaurants as restaurant_item rows with a title and an icon loaded from
 * Constants.DATA_PATH plus the icon file name. A null list is accepted and shown as empty, and
 * rows are recycled through a ViewHolder in the view tag.
 */
package tl.a.gzdy.wt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.domain.AppListItem;
import tl.a.gzdy.wt.utils.ImageHelper;

/**
 * 美食详情里供应该美食的餐饮店列表
 */
public class RestaurantAdapter extends BaseAdapter {

	private Context context;
	/**
	 * May be null; only getCount checks for that.
	 */
	private List<AppListItem> restaurants;

	public RestaurantAdapter(Context context, List<AppListItem> restaurants) {
		this.context = context;
		this.restaurants = restaurants;
	}

	@Override
	public int getCount() {
		// 数据里没有restaurantList时为null
		return restaurants == null ? 0 : restaurants.size();
	}

	@Override
	public Object getItem(int position) {
		// Neither this method nor getView needs a null check: with a null list getCount returns 0,
		// so the list never asks for a position.
		return restaurants.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.restaurant_item, null);
			viewHolder.restaurantIcon = (ImageView) convertView.findViewById(R.id.restaurant_icon);
			viewHolder.restaurantName = (TextView) convertView.findViewById(R.id.testaurant_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		AppListItem restaurant = restaurants.get(position);
		// Title and icon are written on every call, so a recycled row shows only the current
		// restaurant.
		viewHolder.restaurantName.setText(restaurant.title);
		ImageLoader.getInstance().displayImage(Constants.DATA_PATH + restaurant.icon,
				viewHolder.restaurantIcon, ImageHelper.ImageLoaderOptions());
		return convertView;
	}

	class ViewHolder {
		ImageView restaurantIcon; // 店图
		TextView restaurantName; // 店名
	}
}
