/*
 * Adapts a list of specialty items into list rows that show the name, HTML detail text, a remote
 * icon and the straight-line distance from the last stored device location. The constructor reads
 * the stored latitude and longitude strings once, so a later location change is not picked up by
 * an existing adapter. getView inflates a row only when none is recycled, caches its child views
 * in a ViewHolder kept as the row's tag, then fills the row from the item at that position.
 */
package tl.a.gzdy.wt.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.SystemSettings;
import tl.a.gzdy.wt.domain.Specialty;
import tl.a.gzdy.wt.utils.ImageHelper;

public class SpecialtyAdpater extends BaseAdapter {

	private Context context;
	private List<Specialty> arrayList;
	/**
	 * Stays null when either stored coordinate is empty, and then getView writes no distance text.
	 */
	private LatLng latLng;

	public SpecialtyAdpater(Context context, List<Specialty> arrayList) {
		this.context = context;
		this.arrayList = arrayList;

		// 获取经纬度
		String strLat = SystemSettings.getString(context,
				Constants.LOCATION_LAT);
		String strlng = SystemSettings.getString(context,
				Constants.LOCATION_LNG);
		if (!TextUtils.isEmpty(strlng) && !TextUtils.isEmpty(strLat)) {
			// The stored strings must be plain decimal text, because Double.parseDouble throws
			// NumberFormatException on anything else and the constructor would fail.
			double lng = Double.parseDouble(strlng);
			double lat = Double.parseDouble(strLat);
			latLng = new LatLng(lat, lng);
		}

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
		ViewHolder viewHolder = null;
		// The child views are looked up once per inflated row and kept in the tag, so recycled
		// rows skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.circum_special_listview_item, null);
			viewHolder.titleTextView = (TextView) convertView
					.findViewById(R.id.circumeTitle);
			viewHolder.marketPriceTextView = (TextView) convertView
					.findViewById(R.id.marketPrice);
			viewHolder.circumeLevelTv = (TextView) convertView
					.findViewById(R.id.circumeLevel);
			viewHolder.priceTextView = (TextView) convertView
					.findViewById(R.id.circumePrice);
			viewHolder.circumDetail = (TextView) convertView
					.findViewById(R.id.circumDetail);
			viewHolder.locationTv = (TextView) convertView
					.findViewById(R.id.locationTv);
			viewHolder.iconImageView = (ImageView) convertView
					.findViewById(R.id.circumeIcon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The strike-through bit is ORed into the existing paint flags, so applying it again to a
		// recycled row leaves the flags unchanged.
		viewHolder.marketPriceTextView.getPaint().setFlags(
				viewHolder.marketPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线

		Specialty specialty = arrayList.get(position);

		LatLng ll = new LatLng(specialty.lat, specialty.lng);
		int distance = 0;
		if (latLng != null) {
			// The distance in metres is truncated to an int, so 123.8 m is shown as "<123m".
			distance = (int) DistanceUtil.getDistance(latLng, ll);
			viewHolder.locationTv.setText("<" + String.valueOf(distance) + "m"); // 计算前后点距离							
		}

		
		viewHolder.titleTextView.setText(specialty.name);

		// Null or empty detail shows the placeholder text; otherwise the detail is parsed as HTML
		// markup.
		if (!TextUtils.isEmpty(specialty.detail)) {
			viewHolder.circumDetail.setText(Html.fromHtml(specialty.detail));
		} else {
			viewHolder.circumDetail.setText("暂无介绍");
		}

		// The icon file name is appended to DATA_PATH, whose query ends in fileName=.
		String imageUrl = Constants.DATA_PATH + specialty.icon;
		ImageLoader.getInstance().displayImage(imageUrl,
				viewHolder.iconImageView, ImageHelper.ImageLoaderOptions());

		return convertView;
	}

	class ViewHolder {
		TextView titleTextView;
		TextView priceTextView;
		TextView marketPriceTextView;
		TextView circumeLevelTv;
		TextView circumDetail;
		TextView locationTv;
		ImageView iconImageView;

	}
}
