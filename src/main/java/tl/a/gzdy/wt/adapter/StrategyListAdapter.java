package tl.a.gzdy.wt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.domain.SimpleMode;

/**
 * 攻略、商家、跟团游列表适配器
 */
public class StrategyListAdapter extends BaseAdapter {

	private Context context;
	private List<SimpleMode> modes;

	public StrategyListAdapter(Context context, List<SimpleMode> modes) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.strategy_list_item, null);
			viewHolder.strategyListContent = (TextView) convertView.findViewById(R.id.strategyListContent);
			viewHolder.strategyState = (TextView) convertView.findViewById(R.id.strategyState);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SimpleMode mode = modes.get(position);
		viewHolder.strategyListContent.setText(mode.name);
		viewHolder.strategyState.setText(mode.detail);
		return convertView;
	}

	class ViewHolder {
		TextView strategyListContent; // 名称
		TextView strategyState; // 说明（商家、跟团游为联系电话）
	}
}
