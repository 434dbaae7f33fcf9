/*
 * Shows a route summary. On creation it reads the start and end coordinates and names from the
 * intent extras, computes the straight-line distance with Baidu's DistanceUtil and writes one text
 * block. The title-bar back button finishes the screen with the closing animation.
 */
package tl.a.gzdy.wt.map;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.view.BaseFragmentActivity;

/**
 * 导航：显示导航引擎交来的路线（起点、终点和距离）
 */
public class BNavigatorActivity extends BaseFragmentActivity implements View.OnClickListener {
	private LinearLayout titleBarBack;
	private TextView titleBarCenterText;
	private TextView tv_route;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before the content view is set, as the platform
		// requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_routeguide);
		super.onCreate(savedInstanceState);
		openActivityAnimation();
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		titleBarBack = (LinearLayout) findViewById(R.id.titleBarBack);
		titleBarCenterText = (TextView) findViewById(R.id.titleBarCenterText);
		titleBarCenterText.setText("导航");
		tv_route = (TextView) findViewById(R.id.tv_route);
		showRoute(getIntent().getExtras());
	}

	@Override
	protected void initEvents() {
		titleBarBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleBarBack:
			finish();
			closeActivityAnimation();
			break;
		}
	}

	/**
	 * 路线：起点、终点和两点间的距离
	 */
	private void showRoute(Bundle route) {
		// Without extras nothing is written, and the route text stays as the layout defines it.
		if (route == null) {
			return;
		}
		// A missing coordinate key reads as 0.0 from the Bundle.
		double startLat = route.getDouble("start_lat");
		double startLng = route.getDouble("start_lng");
		double endLat = route.getDouble("end_lat");
		double endLng = route.getDouble("end_lng");
		// The distance in metres is truncated to int, so 999.9 shows as 999米, while 1234 takes the
		// kilometre branch and shows as 1.2公里.
		int distance = (int) DistanceUtil.getDistance(new LatLng(startLat, startLng), new LatLng(endLat, endLng));
		tv_route.setText("起点：" + placeName(route.getString("start_name"), "我的位置") + "（" + startLat + "，"
				+ startLng + "）\n终点：" + placeName(route.getString("end_name"), "目的地") + "（" + endLat + "，"
				+ endLng + "）\n全程约" + (distance >= 1000 ? String.format("%.1f公里", distance / 1000.0) : distance + "米"));
	}

	/**
	 * A null or empty name falls back to the given label.
	 */
	private String placeName(String name, String defaultName) {
		return TextUtils.isEmpty(name) ? defaultName : name;
	}
}
