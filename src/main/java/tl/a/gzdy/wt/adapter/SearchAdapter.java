/*
 * Shows SimpleMode search results as search_item rows of names. Tapping a row starts
 * ScenicInfoActivity with that result's id as the entityId extra. Rows are recycled through a
 * ViewHolder kept in the view tag.
 */
package tl.a.gzdy.wt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.domain.SimpleMode;
import tl.a.gzdy.wt.view.ScenicInfoActivity;

/**
 * 景点搜索结果适配器，点击结果打开景点详情
 */
public class SearchAdapter extends BaseAdapter {

	private Context context;
	private List<SimpleMode> modes;

	public SearchAdapter(Context context, List<SimpleMode> modes) {
		this.context = context;
		this.modes = modes;
	}

	@Override
	public int getCount() {
		return modes.size();
	}

	@Override
	public Object getItem(int position) {
		return modes.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.search_item, null);
			viewHolder.searchContent = (TextView) convertView.findViewById(R.id.searchContent);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// mode is final so the click listener below can capture it. The listener is replaced on
		// every bind, so a recycled row opens the entry it now shows, not the one it showed
		// before.
		final SimpleMode mode = modes.get(position);
		viewHolder.searchContent.setText(mode.name);
		// 景点详情
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ScenicInfoActivity.class);
				// Only the id is passed, under entityId; name, icon and detail are not sent.
				intent.putExtra("entityId", mode.id);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView searchContent; // 景点名
	}
}
