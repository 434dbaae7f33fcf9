/*
 * Adapts a list of AppListItem to the same circum_listview_item row layout, filling the title and
 * the icon. The icon URL is built from the item's icon and the icon view's layout size, then
 * handed to ImageTool.cacheImage along with the view. Rows are recycled through a ViewHolder
 * stored in the view tag. The constructor parses the stored coordinates in the same way as the
 * hotel adapter.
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

import com.baidu.mapapi.model.LatLng;

import java.util.List;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.core.SystemSettings;
import tl.a.gzdy.wt.domain.AppListItem;
import tl.a.gzdy.wt.utils.ImageHelper;
import tl.a.gzdy.wt.utils.ImageTool;

/**
 * 当季有
 * 
 * 
 */
public class CircumDjyAdpater extends BaseAdapter {
	
	private List<AppListItem> arrayList;
	private Context context;
	private LatLng latLng;
	public CircumDjyAdpater(Context context , List<AppListItem> arrayList) {
		
		this.context = context;
		this.arrayList = arrayList;
		
		String strLat = SystemSettings.getString(context, "LOCATION_LAT"); // 纬度
		String strlng = SystemSettings.getString(context, "LOCATION_LNG"); // 经度
		// Parsing happens only when both strings are non-empty; non-numeric text would throw
		// NumberFormatException from the constructor.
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
		// The id is the position itself, not a value taken from the item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		
		if (convertView == null) {
			
			viewHolder = new ViewHolder();

			// This is the row layout CircumAdpater uses, but this holder also looks up the
			// marketPrice and circumePrice views.
			convertView = LayoutInflater.from(context).inflate(R.layout.circum_listview_item, null);
			
			viewHolder.titleTextView = (TextView)convertView.findViewById(R.id.circumeTitle);
			viewHolder.marketPriceTextView = (TextView)convertView.findViewById(R.id.marketPrice);
			viewHolder.circumeLevelTv = (TextView)convertView.findViewById(R.id.circumeLevel);
			viewHolder.priceTextView = (TextView)convertView.findViewById(R.id.circumePrice);
			viewHolder.circumDetail = (TextView)convertView.findViewById(R.id.circumDetail);
			viewHolder.iconImageView = (ImageView)convertView.findViewById(R.id.circumeIcon);
			viewHolder.locationTv = (TextView)convertView.findViewById(R.id.locationTv);
			
			convertView.setTag(viewHolder);
			
		}else {
			
			// A recycled row already carries its holder in the tag, so no lookups are repeated.
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		// Positions passed to getView are below getCount, so this check matters only for an empty
		// list.
		if(arrayList.size()>0){
			AppListItem scenic = arrayList.get(position);
			
			viewHolder.titleTextView.setText(scenic.title);
			// The icon view's layout size goes into the URL so the image is requested at that
			// size; wrap or match values arrive as -2 or -1.
			int width = viewHolder.iconImageView.getLayoutParams().width;
			int height = viewHolder.iconImageView.getLayoutParams().height;
			
			String url = ImageHelper.getImageLoaderUrl(scenic.icon, width, height);
			// Loading and caching are left to ImageTool; this adapter keeps no image loader of its
			// own.
			ImageTool.cacheImage(context, viewHolder.iconImageView, url);
		}
		
		
		
		
		return convertView;
	}
	
	
	
	/**
	 * Subviews of one row, looked up once at inflation and reused through the tag.
	 */
	class ViewHolder	{
		
		TextView titleTextView; //名称
		TextView circumeLevelTv;//等级
		TextView circumDetail;	//描述
		TextView locationTv; //位置
		TextView marketPriceTextView;	//市场价格
		TextView priceTextView;	    //价格
		ImageView iconImageView;	//图片
		
	}

}
