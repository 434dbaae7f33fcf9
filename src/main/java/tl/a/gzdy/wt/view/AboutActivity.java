/*
 * Shows the about screen with the window title removed, the about string as the title bar text and
 * the right-hand title text hidden. The activity registers itself with the application manager and
 * plays an opening animation, and the title bar's back area closes it with the matching closing
 * animation.
 */
package tl.a.gzdy.wt.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import tl.a.gzdy.wt.R;

public class AboutActivity extends BaseFragmentActivity implements android.view.View.OnClickListener {
    private LinearLayout titleBarBack;
    private TextView titleBarCenterText, titleBarRightText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_about);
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
        titleBarCenterText.setText(R.string._about_xihai);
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
                // Runs right after finish as the counterpart of openActivityAnimation in onCreate.
                closeActivityAnimation();
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key handling is passed to the base class unchanged.
        return super.onKeyDown(keyCode, event);
    }
}
