/*
 * Points-mall screen with a title bar and two entries; the activity is the click listener for all
 * three views, where the back bar finishes the screen and each entry only shows a "coming soon"
 * toast.
 */
package tl.a.gzdy.wt.view.custom;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.view.BaseFragmentActivity;

/**
 * 积分商城
 */
public class IntegralActivity extends BaseFragmentActivity implements View.OnClickListener{

	private TextView titleBarCenterText;
	private LinearLayout titleBarBack;
	private LinearLayout not1;
	private LinearLayout not2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral);

		initViews();
		initEvents();
		// Set after initViews, because the title view is bound there.
		titleBarCenterText.setText("积分商城");
	}

	protected void initViews() {
		titleBarCenterText = (TextView) findViewById(R.id.titleBarCenterText);
		titleBarBack = (LinearLayout) findViewById(R.id.titleBarBack);
		not1 = (LinearLayout) findViewById(R.id.not1);
		not2 = (LinearLayout) findViewById(R.id.not2);
	}

	protected void initEvents() {
		titleBarBack.setOnClickListener(this);
		not1.setOnClickListener(this);
		not2.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Dispatches by view id, and ids not listed here are ignored.
		switch (v.getId()) {
		case R.id.titleBarBack:
			finish();
			break;
		case R.id.not1:
			showShortToast("敬请期待");
			break;
		case R.id.not2:
			showShortToast("敬请期待");
			break;
		default:
			break;
		}
	}
}
