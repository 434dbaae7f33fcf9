/*
 * Shows SimpleMode entries as find_list_item rows with a name, a detail text and an optional icon
 * loaded from Constants.DATA_PATH. Rows are recycled through a ViewHolder in the view tag, so
 * every field, icon visibility included, is set again on each call. StrategyListAdapter reuses
 * this class unchanged.
 */
package tl.a.gzdy.wt.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import tl.a.gzdy.wt.domain.SimpleMode;
import tl.a.gzdy.wt.utils.ImageHelper;

/**
 * 发现页商家、跟团游列表适配器（攻略列表也用它）
 */
public class FindListAdapter extends BaseAdapter {

	private Context context;
	private List<SimpleMode> modes;

	public FindListAdapter(Context context, List<SimpleMode> modes) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.find_list_item, null);
			viewHolder.strategyIcon = (ImageView) convertView.findViewById(R.id.strategyIcon);
			viewHolder.strategyListContent = (TextView) convertView.findViewById(R.id.strategyListContent);
			viewHolder.strategyState = (TextView) convertView.findViewById(R.id.strategyState);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SimpleMode mode = modes.get(position);
		viewHolder.strategyListContent.setText(mode.name);
		viewHolder.strategyState.setText(mode.detail);
		// An empty or null icon name hides the ImageView, and GONE leaves no space for it in the
		// row.
		if (TextUtils.isEmpty(mode.icon)) { // 图标
			viewHolder.strategyIcon.setVisibility(View.GONE);
		} else {
			// VISIBLE must be set again because a recycled row may come from an entry whose icon
			// was hidden; without this line the image would stay GONE.
			viewHolder.strategyIcon.setVisibility(View.VISIBLE);
			// The URL is Constants.DATA_PATH followed by the icon file name, loaded with the
			// shared options from ImageHelper.
			ImageLoader.getInstance().displayImage(Constants.DATA_PATH + mode.icon,
					viewHolder.strategyIcon, ImageHelper.ImageLoaderOptions());
		}
		return convertView;
	}

	class ViewHolder {
		ImageView strategyIcon; // 图标
		TextView strategyListContent; // 名称
		TextView strategyState; // 联系电话
	}
}
