/*
 * Shows a payment page in a WebView, loading the URL passed in the "payData" intent extra.
 * JavaScript is enabled, and the page can close this screen through a "TS" object exposed to its
 * scripts. The title-bar back button finishes the activity with a closing animation.
 */
package tl.a.gzdy.wt.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import tl.a.gzdy.wt.R;

public class AlipayActivity extends BaseFragmentActivity implements View.OnClickListener {
	private LinearLayout titleBarBack;
	private TextView titleBarCenterText;
	private TextView titleBarRightText;
	private WebView payWebView;
	private String payData;
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_alipay);
		super.onCreate(savedInstanceState);
		getApplicationManager().addActivity(this);
		openActivityAnimation();
		initViews();
		initEvents();
		// Read after initViews so that payWebView already exists when the URL is loaded.
		payData = this.getIntent().getStringExtra("payData");
        payWebView.loadUrl(payData);
        
	}

    //支付宝加载原网页
	public void load(View view) {
		// Reloads the initial payment URL held in payData.
		payWebView.loadUrl(payData);
	}
	

	@Override
	@SuppressLint("JavascriptInterface")
	protected void initViews() {
		titleBarBack = (LinearLayout) findViewById(R.id.titleBarBack);
		titleBarCenterText = (TextView) findViewById(R.id.titleBarCenterText);
		titleBarRightText = (TextView) findViewById(R.id.titleBarRightText);
		titleBarCenterText.setText("支付宝支付");
		titleBarRightText.setVisibility(View.GONE);

		payWebView = (WebView) findViewById(R.id.payWebView);
		// Page scripts need JavaScript enabled, including calls to the TS interface below.
		payWebView.getSettings().setJavaScriptEnabled(true);
		payWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links the page follows are loaded in this same WebView.
				view.loadUrl(url);
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		// 供网页调用以关闭支付页面
		payWebView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void close() {
				finish();
			}
		}, "TS");
		
	}

	@Override
	protected void initEvents() {
		titleBarBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleBarBack:
			// The activity finishes before the closing animation is applied.
			finish();
			closeActivityAnimation();
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Passes every key, back included, to the default handling.
		return super.onKeyDown(keyCode, event);
	}


	
	
}
