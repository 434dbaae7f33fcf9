/*
 * Adapts a list of strategy entries into rows with a time range, optional text and an optional
 * remote icon, and the icon opens a full image view when tapped. getView reuses recycled rows
 * through a ViewHolder stored as the row tag, then binds the entry at that position. Visibility is
 * set in both branches, so a reused row never keeps the hidden or shown state from its earlier
 * item.
 */
package tl.a.gzdy.wt.adapter;

import android.content.Context;
import android.content.Intent;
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
import tl.a.gzdy.wt.domain.StrategyDetail;
import tl.a.gzdy.wt.utils.ImageHelper;
import tl.a.gzdy.wt.view.ShowImageActivity;

public class StrategyAdapter extends BaseAdapter {

	private Context context;
	private List<StrategyDetail> list;

	public StrategyAdapter(Context context, List<StrategyDetail> list) {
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
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.strategy_listview_item, null);
			viewHolder.timeTextView = (TextView) convertView
					.findViewById(R.id.strategyTitle);
			viewHolder.contentTextView = (TextView) convertView
					.findViewById(R.id.strategyMessage);
			viewHolder.strategyIcon = (ImageView) convertView
					.findViewById(R.id.strategyIcon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The variable is final because the click listener below captures it.
		final StrategyDetail strategyDetail = list.get(position);

		// If a row hidden here is later reused for an item that has text, it only shows again
		// because the other branch sets VISIBLE.
		if (TextUtils.isEmpty(strategyDetail.detail)) {
			viewHolder.contentTextView.setVisibility(View.GONE);
		} else {
			viewHolder.contentTextView.setVisibility(View.VISIBLE);
			viewHolder.contentTextView.setText(strategyDetail.detail);
		}

		viewHolder.timeTextView.setText(strategyDetail.timeRange);

		// With no icon name the image is hidden and nothing is requested from the server.
		if (TextUtils.isEmpty(strategyDetail.icon)) {
			viewHolder.strategyIcon.setVisibility(View.GONE);
		} else {
			viewHolder.strategyIcon.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					Constants.DATA_PATH + strategyDetail.icon,
					viewHolder.strategyIcon, ImageHelper.ImageLoaderOptions());

		}

		// A new listener is set on every bind, so a recycled row opens its current item rather
		// than the item it showed before.
		viewHolder.strategyIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ShowImageActivity.class);
				// The raw icon name is passed, without the DATA_PATH prefix used for the thumbnail
				// above.
				intent.putExtra("imageUrl", strategyDetail.icon);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView timeTextView;
		TextView contentTextView;
		ImageView strategyIcon;
	}

}
