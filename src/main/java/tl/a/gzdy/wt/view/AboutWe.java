/*
 * Shows the about-us screen with a fixed title text; tapping the title bar's back area finishes
 * the activity.
 */
package tl.a.gzdy.wt.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import tl.a.gzdy.wt.R;

public class AboutWe extends BaseFragmentActivity implements View.OnClickListener {
	private LinearLayout titleBarBack;
	private TextView titleBarCenterText;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_we);
		initViews();
		initEvents();
	}
	@Override
	protected void initViews() {
		titleBarBack = (LinearLayout) findViewById(R.id.titleBarBack);
		titleBarCenterText=(TextView) findViewById(R.id.titleBarCenterText);
	}

	@Override
	protected void initEvents() {
		// The title is set here, so initViews must have run first to find the view.
		titleBarCenterText.setText("关于我们");
		titleBarBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titleBarBack :
				finish();
				break;
		}

	}

}
