/*
 * Shows CityVideo entries as city_impress_item rows: title, author and detail texts plus a cover
 * image fetched by Universal Image Loader. Rows are recycled through a ViewHolder in the view tag,
 * and every bound field is rewritten on each call, so a reused row shows only the current video.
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
import tl.a.gzdy.wt.domain.CityVideo;
import tl.a.gzdy.wt.utils.ImageHelper;

/**
 * 城市影像列表适配器
 */
public class CityImpressAdapter extends BaseAdapter {

	/**
	 * Row data indexed by position; it must not be null.
	 */
	private List<CityVideo> list;
	private Context context;

	public CityImpressAdapter(List<CityVideo> list, Context context) {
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
		// Lookups run only for a freshly inflated row; a recycled row supplies its four views from
		// the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.city_impress_item, null);
			viewHolder.drawableInfo = (ImageView) convertView.findViewById(R.id.drawableInfo);
			viewHolder.nameInfo = (TextView) convertView.findViewById(R.id.nameInfo);
			viewHolder.authorInfo = (TextView) convertView.findViewById(R.id.authorInfo);
			viewHolder.timeInfo = (TextView) convertView.findViewById(R.id.timeInfo);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CityVideo cityVideo = list.get(position);
		viewHolder.nameInfo.setText(cityVideo.title);
		viewHolder.authorInfo.setText(cityVideo.author);
		// detail goes into the view named timeInfo. The cover URL that follows is
		// Constants.DATA_PATH with the icon file name appended, loaded with the shared options
		// from ImageHelper.
		viewHolder.timeInfo.setText(cityVideo.detail);
		// 视频封面
		ImageLoader.getInstance().displayImage(Constants.DATA_PATH + cityVideo.icon,
				viewHolder.drawableInfo, ImageHelper.ImageLoaderOptions());
		return convertView;
	}

	class ViewHolder {
		ImageView drawableInfo; // 封面
		TextView nameInfo; // 标题
		TextView authorInfo; // 作者
		TextView timeInfo; // 简介
	}
}
