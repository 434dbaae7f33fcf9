/*
 * Binds Appraise entries to comment rows showing an avatar, a title line that combines the
 * reviewer's name with the creation date, and the message. It inflates the same item layout as
 * ScenicAdapter. The date goes into the title rather than into the layout's separate date view.
 * Each row keeps its views in a ViewHolder set as the view tag.
 */
package tl.a.gzdy.wt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.domain.Appraise;
import tl.a.gzdy.wt.utils.ImageHelper;
import tl.a.gzdy.wt.view.custom.CircleImageView;

public class ScenicComAdapter extends BaseAdapter {
	class ViewHolder {
		CircleImageView circleImageView;
		TextView titleTextView;
		TextView msgTextView;
	}

	private Context context;
	private List<Appraise> arrayList;

	public ScenicComAdapter(Context context, List<Appraise> arrayList) {
		super();
		this.context = context;
		this.arrayList = arrayList;
	}

	@Override
	public int getCount() {

		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {

		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Ids are positions, not anything taken from the Appraise.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Appraise appraise = arrayList.get(position);

		ViewHolder viewHolder;
		// A null convertView means a new row is inflated and its views looked up; otherwise the
		// cached holder is read from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.scenic_listview_item, null);
			viewHolder.circleImageView = (CircleImageView) convertView.findViewById(R.id.scenicIcon);
			viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.scenicTitle);
			viewHolder.msgTextView = (TextView) convertView.findViewById(R.id.scenicMessage);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Universal Image Loader must already be initialised, and appraise.customer must not be null.
		ImageLoader.getInstance().displayImage(
				Constants.DATA_PATH + appraise.customer.icon,
				viewHolder.circleImageView, ImageHelper.ImageLoaderOptions());
		// Uses customer.name rather than nickName; a name A and a createDate D give the title
		// A评价于D.
		viewHolder.titleTextView.setText(appraise.customer.name+"评价于"+appraise.createDate);
		viewHolder.msgTextView.setText(appraise.messages);

		return convertView;
	}

}
