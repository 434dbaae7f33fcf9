/*
 * Shows a scenic spot on a Baidu map, and tapping its marker starts navigation to it. The
 * destination comes from the "location" double array in the starting intent, and initViews reads
 * it, so it must run after onCreate has stored the array. The start point comes from the first
 * location fix, which is also saved through SystemSettings under LOCATION_LAT and LOCATION_LNG.
 * startNavigation refuses to run until the listener has cleared waitingForFix. The map view
 * follows the activity's pause, resume and destroy.
 */
package tl.a.gzdy.wt.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.BaiduNaviManager;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.core.SystemSettings;
import tl.a.gzdy.wt.map.BNavigatorActivity;
import tl.a.gzdy.wt.utils.LocationUtils;

/**
 * 景点具体位置信息
 * 
 **/
public class ScenicLocationActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private LinearLayout titleBarBack;
	private TextView titleBarCenterText;
	private TextView titleBarRightText;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private double startLatitude;
	private double startLngitude;
	/**
	 * This destination is used only when the intent array holds fewer than two values; otherwise
	 * initViews overwrites both from the array.
	 */
	private double endLatitude = 29.201189;
	private double endLngitude = 115.479405;
	private LatLng targetPoint;

	/**
	 * Index 0 holds the latitude and index 1 the longitude, as initViews reads them.
	 */
	private double[] arrLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_scenic_location);
		super.onCreate(savedInstanceState);
		getApplicationManager().addActivity(this);
		arrLocation = getIntent().getDoubleArrayExtra("location");
		openActivityAnimation();
		initViews();
		initEvents();
		initLocation();
	}

	/**
	 * Stays true until the first non-null fix arrives. Once it is false, later fixes are ignored,
	 * so the start point stays fixed for the life of the screen.
	 */
	private boolean waitingForFix = true;

	private LocationClient mLocationClient;

	/**
	 * Takes a configured client from LocationUtils, registers the listener, then starts it. The
	 * client is kept so onDestroy can stop it.
	 */
	private void initLocation() {
		LocationUtils locationUtils = new LocationUtils();
		mLocationClient = locationUtils.getLocationInfos(this);
		mLocationClient.registerLocationListener(mLocationListener);
		mLocationClient.start();

	}

	BDLocationListener mLocationListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null && waitingForFix) {
				startLngitude = location.getLongitude();
				startLatitude = location.getLatitude();
				SystemSettings.putString(ScenicLocationActivity.this,
						"LOCATION_LAT",
						String.valueOf(startLatitude));
				SystemSettings.putString(ScenicLocationActivity.this,
						"LOCATION_LNG",
						String.valueOf(startLngitude));
				waitingForFix = false;
			}
		}
	};

	@Override
	protected void initViews() {
		titleBarBack = (LinearLayout) findViewById(R.id.titleBarBack);
		titleBarCenterText = (TextView) findViewById(R.id.titleBarCenterText);
		titleBarRightText = (TextView) findViewById(R.id.titleBarRightText);
		titleBarCenterText.setText("位置详情");
		titleBarRightText.setVisibility(View.GONE);
		mMapView = (MapView) findViewById(R.id.bmapView);
		// 加减按钮
		mMapView.showZoomControls(true);
		// 显示比例尺
		mMapView.showScaleControl(true);

		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		mBaiduMap.setMapStatus(msu);
		// With fewer than two values no marker is added, so navigation can never be started from
		// this screen. Example: {29.2, 115.4} centres the map on (29.2, 115.4) and makes that
		// point the route's end.
		if (arrLocation.length >= 2) {
			targetPoint = new LatLng(arrLocation[0], arrLocation[1]);
			endLatitude = arrLocation[0];
			endLngitude = arrLocation[1];
			MapStatusUpdate update = MapStatusUpdateFactory
					.newLatLng(targetPoint);
			mBaiduMap.animateMapStatus(update);
			BitmapDescriptor bd = BitmapDescriptorFactory
					.fromResource(R.drawable.loca);
			OverlayOptions ooA = new MarkerOptions().position(targetPoint)
					.icon(bd).zIndex(9).draggable(true);
			// Kept final so the click listener can compare by identity and react only to this
			// marker.
			final Marker mk = (Marker) (mBaiduMap.addOverlay(ooA));
			mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker marker) {
					if (marker == mk) {
						startNavigation();
					}
					return false;
				}
			});
		}

	}

	/**
	 * 开始导航
	 */
	private void startNavigation() {
		// Start coordinates come from the first location fix; before it arrives there is no start
		// point, and the tap only asks the user to wait.
		if (waitingForFix) {
			showShortToast("正在定位,请稍后再试");
			return;
		}
		// Passes the first fix as the start and the marker's coordinates as the end, with empty
		// names for both points. The Bundle handed back in onJumpToNavigator is forwarded
		// unchanged to BNavigatorActivity.
		BaiduNaviManager.getInstance().launchNavigator(this, startLatitude,
				startLngitude, "", endLatitude, endLngitude, "", // 终点名称
				2, true,
				1,
				new BaiduNaviManager.OnStartNavigationListener() {

					@Override
					public void onJumpToNavigator(Bundle arg0) {
						Intent intent = new Intent(ScenicLocationActivity.this,
								BNavigatorActivity.class);
						intent.putExtras(arg0);
						ScenicLocationActivity.this.startActivity(intent);
					}

					// Nothing happens if the SDK asks for the downloader.
					@Override
					public void onJumpToDownloader() {
					}
				});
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
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// 地图随页面暂停
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 释放地图，停止定位
		mMapView.onDestroy();
		// initLocation always creates the client in onCreate, so it is stopped here without a null
		// check, after the map view is released.
		mLocationClient.stop();
		super.onDestroy();
	}
}
