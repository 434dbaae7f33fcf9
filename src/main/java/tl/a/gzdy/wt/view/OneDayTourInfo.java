/*
 * Shows a fixed layout whose title bar reads "游玩路线" and whose back area closes the screen.
 * onCreate inflates the layout, then initViews looks up the two title views, and initEvents wires
 * the click listener and sets the title text; that order is needed because initEvents uses the
 * fields initViews fills.
 */
package tl.a.gzdy.wt.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import tl.a.gzdy.wt.R;

public class OneDayTourInfo extends BaseFragmentActivity implements View.OnClickListener{
	private LinearLayout titleBarBack;
	private TextView titleBarCenterText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oneday_tour_info);
		initViews();
		initEvents();
	}
	@Override
	protected void initViews() {
		titleBarBack = (LinearLayout) findViewById(R.id.titleBarBack);
		titleBarCenterText = (TextView) findViewById(R.id.titleBarCenterText);
	}

	@Override
	protected void initEvents() {
		titleBarBack.setOnClickListener(this);
		titleBarCenterText.setText("游玩路线");
	}

	@Override
	public void onClick(View v) {
		// Only the back area is registered, so every other id falls through to default and does
		// nothing.
		switch (v.getId()) {
		case R.id.titleBarBack:
			finish();
			break;

		default:
			break;
		}
	}
}
