/*
 * Shows the first-run guide as swipeable full-screen pages, one ImageView per picture. The last
 * picture is wrapped in a FrameLayout that also holds the start button. Pressing that button
 * stores the LOAD_GUIDANCE flag through SystemSettings, opens HomePager and closes this screen.
 */
package tl.a.gzdy.wt.view;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.adapter.AutoPagerAdapter;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.SystemSettings;

/**
 * 首次启动的引导页：左右滑动浏览，最后一页点“立即体验”进入首页，以后不再显示
 */
public class GuidanceActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Page order follows this array, and the last entry becomes the page with the start button.
	 */
	private static final int[] GUIDANCE_PICS = { R.drawable.guidance_bg_1, R.drawable.guidance_bg_2,
			R.drawable.guidance_bg_3 };
	private ViewPager guidanceViewPager;
	private List<View> views = new ArrayList<View>();
	private Button startButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guidance);
		super.onCreate(savedInstanceState);
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		guidanceViewPager = (ViewPager) findViewById(R.id.guidanceViewPager);
		for (int i = 0; i < GUIDANCE_PICS.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(GUIDANCE_PICS[i]);
			// Every page except the last goes into the pager as a plain image.
			if (i < GUIDANCE_PICS.length - 1) {
				views.add(imageView);
			} else {
				// 最后一页加上进入按钮
				FrameLayout lastPage = new FrameLayout(this);
				lastPage.addView(imageView);
				startButton = new Button(this);
				startButton.setText("立即体验");
				startButton.setBackgroundResource(R.drawable.guidance_button);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
				// Lifts the button off the bottom edge by an eighth of the screen height; on a
				// 1920-pixel-tall screen that is 240 pixels.
				params.bottomMargin = getResources().getDisplayMetrics().heightPixels / 8;
				lastPage.addView(startButton, params);
				views.add(lastPage);
			}
		}
		guidanceViewPager.setAdapter(new AutoPagerAdapter(views));
	}

	@Override
	protected void initEvents() {
		// initViews must run first, because startButton is only created there.
		startButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 记下引导页已看过，进入首页
		SystemSettings.putBoolean(this, Constants.LOAD_GUIDANCE, true);
		startActivity(HomePager.class);
		finish();
	}
}
