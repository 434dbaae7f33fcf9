/*
 * Shows a server-hosted guide map page in a zoomable WebView with JavaScript enabled, under a
 * fixed title and a back button that closes the screen.
 */
package tl.a.gzdy.wt.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.core.Constants;

public class MapTourGuide extends BaseFragmentActivity implements
		View.OnClickListener {
	private LinearLayout titleBarBack;
	private WebView tourGuideWeb;
	private TextView titleBarCenterText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_tour_guide);
		// Must run before the settings calls below, since it assigns tourGuideWeb.
		initViews();
		initEvents();
		tourGuideWeb.getSettings().setJavaScriptEnabled(true); // 设置支持Javascript
		tourGuideWeb.getSettings().setSupportZoom(true); // 支持缩放
		tourGuideWeb.getSettings().setBuiltInZoomControls(true); // 显示缩放按钮
		// The address is the configured server path plus the guide map page path, so the page is
		// fetched from that server.
		tourGuideWeb.loadUrl(Constants.SERVER_PATH + "/pageWap.ews?p=guide_map"); // 网络视图

	}

	@Override
	protected void initViews() {
		tourGuideWeb = (WebView) findViewById(R.id.tourGuideWeb);
		titleBarCenterText = (TextView) findViewById(R.id.titleBarCenterText);
		titleBarBack = (LinearLayout) findViewById(R.id.titleBarBack);
	}

	@Override
	protected void initEvents() {
		titleBarBack.setOnClickListener(this);
		titleBarCenterText.setText("地图导览");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleBarBack:
			finish();
			break;
		default:
			break;
		}
	}
}
