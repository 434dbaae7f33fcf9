/*
 * Binds Appraise entries to rows showing the customer's avatar in a circular image, their
 * nickname, the message and the creation date. Views are looked up once per inflated row and kept
 * in a ViewHolder tag. The avatar is loaded with the Universal Image Loader singleton from
 * Constants.DATA_PATH joined to the customer's icon path, using shared options from ImageHelper.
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

public class ScenicAdapter extends BaseAdapter {
	class ViewHolder {
		CircleImageView circleImageView;
		TextView titleTextView;
		TextView msgTextView;
		TextView scenicDate;
	}

	private Context context;
	private List<Appraise> arrayList;

	public ScenicAdapter(Context context,List<Appraise> arrayList) {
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

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// appraise.customer must be non-null, since both the avatar URL and the nickname read
		// through it.
		Appraise appraise = arrayList.get(position);

		ViewHolder viewHolder;
		// Only a brand-new row runs the lookups; a recycled row reuses the holder stored in its
		// tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.scenic_listview_item, null);
			viewHolder.circleImageView = (CircleImageView) convertView.findViewById(R.id.scenicIcon);
			viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.scenicTitle);
			viewHolder.msgTextView = (TextView) convertView.findViewById(R.id.scenicMessage);
			viewHolder.scenicDate = (TextView) convertView.findViewById(R.id.scenicDate);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The singleton must already be initialised; passing the recycled CircleImageView lets the
		// loader replace any earlier pending load for that same view.
		ImageLoader.getInstance().displayImage(Constants.DATA_PATH+appraise.customer.icon,
				viewHolder.circleImageView, ImageHelper.ImageLoaderOptions());
		viewHolder.titleTextView.setText(appraise.customer.nickName);
		viewHolder.msgTextView.setText(appraise.messages);
		// createDate is shown exactly as stored, with no formatting.
		viewHolder.scenicDate.setText(appraise.createDate);

		return convertView;
	}

}
