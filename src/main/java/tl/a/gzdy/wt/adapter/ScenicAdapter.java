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

/**
 * Binds Appraise items into scenic_listview_item rows: avatar, nickname, message and date.
 */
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
		// Every item must have a non-null customer. Its icon is appended to the image request as
		// it is.
		Appraise list  = arrayList.get(position);

		ViewHolder healder;
		if (convertView == null) {
			healder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.scenic_listview_item, null);
			healder.circleImageView = (CircleImageView) convertView.findViewById(R.id.scenicIcon);
			healder.titleTextView = (TextView) convertView.findViewById(R.id.scenicTitle);
			healder.msgTextView = (TextView) convertView.findViewById(R.id.scenicMessage);
			healder.scenicDate = (TextView) convertView.findViewById(R.id.scenicDate);
			convertView.setTag(healder);
		} else {
			healder = (ViewHolder) convertView.getTag();
		}

		// Universal Image Loader must be initialised with a configuration before this call, or
		// displayImage throws.
		ImageLoader.getInstance().displayImage(Constants.DATA_PATH+list.customer.icon,
				healder.circleImageView, ImageHelper.ImageLoaderOptions());
		healder.titleTextView.setText(list.customer.nickName);
		healder.msgTextView.setText(list.messages);
		healder.scenicDate.setText(list.createDate);

		return convertView;
	}

}
