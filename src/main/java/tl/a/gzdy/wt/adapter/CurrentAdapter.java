/*
 * Lists place names, each with lines of text that are looked up by name in a separate map and
 * shown one per line. Rows are recycled through a ViewHolder in the view tag.
 */
package tl.a.gzdy.wt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import tl.a.gzdy.wt.R;

/**
 * 位置信息列表适配器：每行一个景点名及其附近的内容
 */
public class CurrentAdapter extends BaseAdapter {

	private Context context;
	private List<String> names;
	/**
	 * Keyed by the same strings as names; a name with no entry shows an empty content line.
	 */
	private Map<String, List<String>> contents;

	public CurrentAdapter(Context context, List<String> names, Map<String, List<String>> contents) {
		this.context = context;
		this.names = names;
		this.contents = contents;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.current_item, null);
			viewHolder.currentName = (TextView) convertView.findViewById(R.id.currentName);
			viewHolder.currentContent = (TextView) convertView.findViewById(R.id.currentContent);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String name = names.get(position);
		viewHolder.currentName.setText(name);
		// 点击后记录已删除，内容可能为空
		List<String> list = contents.get(name);
		// Example: a list holding "A" and "B" becomes the two lines A and B joined by a newline.
		// Duplicate names in the list show the same content, because the lookup is by name.
		viewHolder.currentContent.setText(list == null ? "" : TextUtils.join("\n", list));
		return convertView;
	}

	class ViewHolder {
		TextView currentName; // 景点名
		TextView currentContent; // 内容（按距离排序）
	}
}
