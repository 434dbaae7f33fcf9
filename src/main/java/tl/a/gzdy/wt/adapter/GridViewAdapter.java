/*
 * Shows Facility entries as gridview_item cells. Each cell has a name and an icon loaded by
 * Universal Image Loader from Constants.DATA_PATH plus the icon file name, and cells are recycled
 * through a ViewHolder kept in the view tag.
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
import tl.a.gzdy.wt.domain.Facility;
import tl.a.gzdy.wt.utils.ImageHelper;

/**
 * 服务设施网格适配器（每格一个图标和名称）
 */
public class GridViewAdapter extends BaseAdapter {

	private Context context;
	private List<Facility> facilities;

	public GridViewAdapter(Context context, List<Facility> facilities) {
		this.context = context;
		this.facilities = facilities;
	}

	@Override
	public int getCount() {
		return facilities.size();
	}

	@Override
	public Object getItem(int position) {
		return facilities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are found only when a cell is first inflated; a recycled cell takes its holder
		// from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item, null);
			viewHolder.facilityImage = (ImageView) convertView.findViewById(R.id.facilityImage);
			viewHolder.facilityText = (TextView) convertView.findViewById(R.id.facilityText);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Facility facility = facilities.get(position);
		viewHolder.facilityText.setText(facility.name);
		// Unlike FindListAdapter, this has no empty-icon check: every cell requests an image, even
		// when icon is empty.
		ImageLoader.getInstance().displayImage(Constants.DATA_PATH + facility.icon,
				viewHolder.facilityImage, ImageHelper.ImageLoaderOptions());
		return convertView;
	}

	class ViewHolder {
		ImageView facilityImage; // 图标
		TextView facilityText; // 名称
	}
}
