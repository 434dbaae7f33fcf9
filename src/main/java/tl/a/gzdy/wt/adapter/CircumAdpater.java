/*
 * Binds a list of Hotel objects to circum_listview_item rows, each showing the hotel's name,
 * address, star-level label, a distance from the stored location and a network icon. The
 * constructor reads the stored latitude and longitude once. getView reuses rows through a
 * ViewHolder kept in the view tag. Icons are fetched through a Volley ImageLoader that uses the
 * application's shared request queue and a BitmapCache owned by this adapter.
 */
package tl.a.gzdy.wt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.List;

import tl.a.gzdy.wt.core.ApplicationManager;
import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.core.DataDictionary;
import tl.a.gzdy.wt.core.SystemSettings;
import tl.a.gzdy.wt.domain.Hotel;
import tl.a.gzdy.wt.utils.BitmapCache;
import tl.a.gzdy.wt.utils.ImageHelper;

/**
 * 周边适配器
 * 
 * 
 */
public class CircumAdpater extends BaseAdapter {
	
	/**
	 * Held by reference, so changes the caller makes to the list show after notifyDataSetChanged;
	 * getCount and getView both read it directly.
	 */
	private List<Hotel> arrayList;
	private Context context;
	private RequestQueue queue;
	private ImageLoader imageLoader;
	/**
	 * Stays null when either stored coordinate string is empty, and getView then skips the
	 * distance text.
	 */
	private LatLng latLng;
	
	public CircumAdpater(Context context , List<Hotel> arrayList) {
		
		this.context = context;
		this.arrayList = arrayList;
		// 各列表共用应用的图片请求队列，图片缓存每个适配器一个
		this.queue = ((ApplicationManager) context.getApplicationContext()).getRequestQueue();
		this.imageLoader = new ImageLoader(queue, new BitmapCache());
		String strLat = SystemSettings.getString(context, "LOCATION_LAT"); // 纬度
		String strlng = SystemSettings.getString(context, "LOCATION_LNG"); // 经度
		// Both strings must be non-empty before parsing; a non-numeric value makes
		// Double.parseDouble throw NumberFormatException out of the constructor. Latitude goes
		// first into LatLng.
		if (!TextUtils.isEmpty(strlng) && !TextUtils.isEmpty(strLat)) {
			double lng = Double.parseDouble(strlng);
			double lat = Double.parseDouble(strLat);
			this.latLng = new LatLng(lat, lng);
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
		// The row id is simply the position, so it does not follow an item when the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		
		// A row is inflated only when no recycled view is offered; the holder saved as its tag
		// lets recycled rows skip the findViewById lookups.
		if (convertView == null) {
			
			viewHolder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.circum_listview_item, null);
			
			viewHolder.titleTextView = (TextView)convertView.findViewById(R.id.circumeTitle);
			viewHolder.circumeLevelTv = (TextView)convertView.findViewById(R.id.circumeLevel);
			viewHolder.circumDetail = (TextView)convertView.findViewById(R.id.circumDetail);
			viewHolder.iconImageView = (NetworkImageView)convertView.findViewById(R.id.circumeIcon);
			viewHolder.locationTv = (TextView)convertView.findViewById(R.id.locationTv);
			
			convertView.setTag(viewHolder);
			
		}else {
			
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		Hotel hotel = arrayList.get(position);
		
		viewHolder.titleTextView.setText(hotel.name);
		viewHolder.circumDetail.setText(hotel.address);
		//<400m
		LatLng ll =  new LatLng(hotel.lat, hotel.lng); //酒店坐标;
		if (this.latLng != null) {
			// DistanceUtil gives metres as a double, and the cast truncates it: 399.8 becomes 399,
			// shown as "<399m".
			int distance = (int)DistanceUtil.getDistance(this.latLng, ll);
			viewHolder.locationTv.setText("<" + String.valueOf(distance) + "m");
		}
		
		if (hotel.hotelRoomList.size() > 0) {
			String price =  hotel.hotelRoomList.get(0).price;
			String discountPrice = hotel.hotelRoomList.get(0).discountPrice;
		}
		System.out.println("住宿图片  : height  "+viewHolder.iconImageView.getLayoutParams().height+" width : "+viewHolder.iconImageView.getLayoutParams().width);
		// The value from Integer.valueOf(hotel.starLevel) is the DataDictionary key, and the label
		// of the returned entry becomes the level text.
		viewHolder.circumeLevelTv.setText(DataDictionary.get(Integer.valueOf(hotel.starLevel)).getLabel());
		// These are layout-param values, so they are pixel sizes only when the layout fixes them;
		// MATCH_PARENT and WRAP_CONTENT come through as -1 and -2.
		int width = viewHolder.iconImageView.getLayoutParams().width;
		int height = viewHolder.iconImageView.getLayoutParams().height;
		
		String url = ImageHelper.getImageLoaderUrl(hotel.icon, width, height);
		if (url != null && !url.equals("")) {
			// Resource id 0 means no placeholder drawable is shown while the image loads or when
			// it fails.
			viewHolder.iconImageView.setErrorImageResId(0);
			viewHolder.iconImageView.setDefaultImageResId(0);
			viewHolder.iconImageView.setImageUrl(url, imageLoader);
		} else {
			viewHolder.iconImageView.setImageUrl(null, imageLoader); // 无图时清掉重用行的旧图
		}
		
		return convertView;
	}
	
	
	
	/**
	 * Holds the row's subviews; one is created per inflated row and stored as that row's tag.
	 */
	class ViewHolder	{
		
		TextView titleTextView; //酒店名称
		TextView circumDetail;	// 详细描述
		TextView locationTv;
		TextView circumeLevelTv;	//住宿级别
		NetworkImageView iconImageView;	//酒店图片
		
	}

}
