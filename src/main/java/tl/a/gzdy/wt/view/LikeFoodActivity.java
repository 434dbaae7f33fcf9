/*
 * Shows a map page of nearby places inside a WebView and asks that page to search around a given
 * point. The integer extra type picks both the bundled HTML asset to load and the title text, and
 * the double array extra location supplies the point. Once the page is loaded, the activity calls
 * the page's JavaScript search function with the point, both when loading finishes and again on a
 * one second timer. Saved location settings are read into the start fields, which only the test
 * handler sends to the page.
 */
package tl.a.gzdy.wt.view;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.core.SystemSettings;

public class LikeFoodActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private TextView titleBarCenterText, titleBarRightText;
	private LinearLayout titleBarBack;
	private WebView webView;
	private double startLatitude;// 起点纬度
	private double startLngitude;// 起点经度
	private int type;
	/**
	 * Coordinate pair from the launching intent; element 1 is passed to search first, then element
	 * 0.
	 */
	private double[] arrLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_like_food);
		super.onCreate(savedInstanceState);
		openActivityAnimation();
		// Defaults to 1 when the extra is absent; a value outside 1 to 9 loads no page and leaves
		// the title text as the layout set it.
		type = getIntent().getIntExtra("type", 1);
		arrLocation = getIntent().getDoubleArrayExtra("location");
		initViews();
		initEvents();
		location();
		webView = (WebView) findViewById(R.id.webView);
		// JavaScript has to be on because the coordinates are handed to the page through
		// javascript: URLs.
		webView.getSettings().setJavaScriptEnabled(true);

		switch (type) {
		case 1:
			webView.loadUrl("file:///android_asset/foodMap.html");
			break;
		case 2:
			webView.loadUrl("file:///android_asset/hotelMap.html");
			break;
		case 3:
			webView.loadUrl("file:///android_asset/gasStationMap.html");
			break;
		case 4:
			webView.loadUrl("file:///android_asset/bankMap.html");
			break;
		case 5:
			webView.loadUrl("file:///android_asset/wcMap.html");
			break;
		case 6:
			webView.loadUrl("file:///android_asset/supermarketMap.html");
			break;
		case 7:
			webView.loadUrl("file:///android_asset/hospitalMap.html");
			break;
		case 8:
			webView.loadUrl("file:///android_asset/drugstoreMap.html");
			break;
		case 9:
			webView.loadUrl("file:///android_asset/internetBarMap.html");
			break;
		}

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// For location {26.5, 106.7} this loads javascript:search('106.7','26.5'), so both
				// values reach the page as quoted strings.
				if (arrLocation.length >= 2) {
					webView.loadUrl("javascript:search('" + arrLocation[1]
							+ "','" + arrLocation[0] + "')");
				} else {
					showShortToast("坐标位置错误!");
				}
				super.onPageFinished(view, url);
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads every link in this same WebView and returns true, so the navigation is not
				// handed to another app.
				view.loadUrl(url);
				return true;
			}
		});

		// Repeats the same search call one second after onCreate, whether or not onPageFinished
		// has already fired.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (arrLocation.length >= 2) {
					webView.loadUrl("javascript:search('" + arrLocation[1]
							+ "','" + arrLocation[0] + "')");
				} else {
					showShortToast("坐标位置错误!");
				}
			}
		}, 1000);
	}

	public void test(View view) {
		// Unlike the calls above, sends the saved start longitude, then latitude, as bare numbers;
		// both stay 0.0 when no location was saved.
		webView.loadUrl("javascript:search(" + startLngitude + ","
				+ startLatitude + ")");
	}

	@Override
	protected void initViews() {
		titleBarBack = (LinearLayout) findViewById(R.id.titleBarBack);
		titleBarCenterText = (TextView) findViewById(R.id.titleBarCenterText);
		titleBarRightText = (TextView) findViewById(R.id.titleBarRightText);
		titleBarRightText.setVisibility(View.GONE);
		switch (type) {
		case 1:
			titleBarCenterText.setText("附近长途车站");
			break;
		case 2:
			titleBarCenterText.setText("附近停车场");
			break;
		case 3:
			titleBarCenterText.setText("附近加油站");
			break;
		case 4:
			titleBarCenterText.setText("附近银行");
			break;
		case 5:
			titleBarCenterText.setText("附近厕所");
			break;
		case 6:
			titleBarCenterText.setText("附近超市");
			break;
		case 7:
			titleBarCenterText.setText("附近医院");
			break;
		case 8:
			titleBarCenterText.setText("附近药店");
			break;
		case 9:
			titleBarCenterText.setText("附近网吧");
			break;
		}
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

	@Override
	protected void initEvents() {
		titleBarBack.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	// 定位
	private void location() {
		// Both values are stored as strings; an empty one leaves the matching field unchanged, and
		// a non-numeric one makes Double.valueOf throw NumberFormatException.
		String lat = SystemSettings.getString(this, "LOCATION_LAT");
		String lng = SystemSettings.getString(this, "LOCATION_LNG");
		
		if (!TextUtils.isEmpty(lng))
			startLngitude = Double.valueOf(lng);
		if (!TextUtils.isEmpty(lat))
			startLatitude = Double.valueOf(lat);
	}
}
