/*
 * Shows one title per row, read from a list of maps under the key reserveTitle, in
 * reserve_list_item rows that are recycled through a ViewHolder in the view tag.
 */
package tl.a.gzdy.wt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import tl.a.gzdy.wt.R;

/**
 * 预订列表适配器
 */
public class ReserveListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Each map is expected to hold a CharSequence under reserveTitle; this adapter reads no other
	 * key.
	 */
	private List<Map<String, Object>> list;

	public ReserveListAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.reserve_list_item, null);
			viewHolder.reserveTitle = (TextView) convertView.findViewById(R.id.reserveTitle);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The value is cast, not converted, so a value of another type, such as a number, throws
		// ClassCastException here.
		viewHolder.reserveTitle.setText((CharSequence) list.get(position).get("reserveTitle"));
		return convertView;
	}

	class ViewHolder {
		TextView reserveTitle; // 标题
	}
}
