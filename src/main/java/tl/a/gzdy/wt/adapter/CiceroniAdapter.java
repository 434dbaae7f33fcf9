/*
 * Shows guide entries held as maps in the city_impress_item layout, binding one image resource and
 * two texts per row. Rows are recycled through a ViewHolder stored in the view tag.
 */
package tl.a.gzdy.wt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import tl.a.gzdy.wt.R;

/**
 * 导游列表适配器，行与城市影像相同（city_impress_item）
 */
public class CiceroniAdapter extends BaseAdapter {

	/**
	 * Each map must hold an Integer under drawable and CharSequence values under name and info.
	 */
	private List<Map<String, Object>> list;
	private Context context;

	public CiceroniAdapter(List<Map<String, Object>> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.city_impress_item, null);
			viewHolder.drawableInfo = (ImageView) convertView.findViewById(R.id.drawableInfo);
			viewHolder.nameInfo = (TextView) convertView.findViewById(R.id.nameInfo);
			viewHolder.timeInfo = (TextView) convertView.findViewById(R.id.timeInfo);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// "drawable"为图片资源id，"name"为姓名，"info"为自我介绍
		Map<String, Object> map = list.get(position);
		// The Integer is unboxed for setImageResource, so a missing drawable entry throws
		// NullPointerException and a value of another type throws ClassCastException.
		viewHolder.drawableInfo.setImageResource((Integer) map.get("drawable"));
		viewHolder.nameInfo.setText((CharSequence) map.get("name"));
		// The introduction goes into the timeInfo view; the layout's authorInfo view is not looked
		// up or changed here.
		viewHolder.timeInfo.setText((CharSequence) map.get("info"));
		return convertView;
	}

	class ViewHolder {
		ImageView drawableInfo; // 照片
		TextView nameInfo; // 姓名
		TextView timeInfo; // 介绍
	}
}
