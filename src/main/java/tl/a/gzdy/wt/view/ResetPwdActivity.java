/*
 * Shows a reset-password screen whose code only sets up the title bar. It sets the centre text and
 * hides the right-hand text. Tapping back finishes the screen with the closing animation.
 */
package tl.a.gzdy.wt.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import tl.a.gzdy.wt.R;

public class ResetPwdActivity extends BaseFragmentActivity implements View.OnClickListener {
	private LinearLayout titleBarBack;
	private TextView titleBarCenterText;
	private TextView titleBarRightText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before setContentView, because Android rejects
		// window features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_reset_pwd_main);
		super.onCreate(savedInstanceState);
		getApplicationManager().addActivity(this);
		openActivityAnimation();
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		titleBarBack = (LinearLayout) findViewById(R.id.titleBarBack);
		titleBarCenterText = (TextView) findViewById(R.id.titleBarCenterText);
		titleBarRightText = (TextView) findViewById(R.id.titleBarRightText);
		titleBarCenterText.setText("重置密码");
		titleBarRightText.setVisibility(View.GONE);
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
}
