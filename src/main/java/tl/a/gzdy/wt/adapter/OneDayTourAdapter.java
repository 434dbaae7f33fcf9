/*
 * Shows one-day tour products from maps, each holding a drawable resource id and four strings.
 * Every call inflates a new row and fills one image and four text views from the map of the given
 * position; convertView is not reused.
 */
package tl.a.gzdy.wt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import tl.a.gzdy.wt.R;

/**
 * 一日游产品列表适配器
 *
 */
public class OneDayTourAdapter extends BaseAdapter {
	private List<Map<String, Object>> oList;
	private Context context;

	/**
	 * Unlike the other adapters, this constructor takes the list first and the context second.
	 */
	public OneDayTourAdapter(List<Map<String, Object>> oList, Context context) {
		this.oList = oList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return oList.size();
	}

	@Override
	public Object getItem(int position) {
		return oList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = LayoutInflater.from(context).inflate(R.layout.oneday_tour_item,
				null);

		ImageView image = (ImageView) v.findViewById(R.id.image);
		TextView tv_buyInfo = (TextView) v.findViewById(R.id.tv_buyInfo);
		TextView tv_location = (TextView) v.findViewById(R.id.tv_location);
		TextView tv_money = (TextView) v.findViewById(R.id.tv_money);
		TextView tv_ondayName = (TextView) v.findViewById(R.id.tv_ondayName);

		// "drawable" must map to an Integer; a missing key unboxes null and throws
		// NullPointerException. A missing string key only leaves its text view empty.
		int drawable = (Integer) oList.get(position).get("drawable");
		String nameStr = (String) oList.get(position).get("name");
		String infoStr = (String) oList.get(position).get("info");
		String buyInfoStr = (String) oList.get(position).get("buyInfo");
		String ondayNameStr = (String) oList.get(position).get("oneDayName");

		image.setImageResource(drawable);
		// Keys do not match view names: "name" goes to tv_buyInfo, "info" to tv_location and
		// "buyInfo" to tv_money, so keep this mapping in step when changing keys or layout.
		tv_buyInfo.setText(nameStr);
		tv_location.setText(infoStr);
		tv_money.setText(buyInfoStr);
		tv_ondayName.setText(ondayNameStr);
		return v;
	}
}
