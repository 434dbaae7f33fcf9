/*
 * Shows a full-screen Baidu street-view panorama whose id comes from the launching intent's "svid"
 * extra; the inflated PanoramaView is itself the content view.
 */
package tl.a.gzdy.wt.view;

import android.os.Bundle;
import android.view.Window;

import com.baidu.lbsapi.panoramaview.PanoramaView;

import tl.a.gzdy.wt.R;

/**
 * 虚拟游：显示景点的街景全景（"svid" 为全景 id）
 */
public class StreeViewActivity extends BaseFragmentActivity {
	private PanoramaView panoramaView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 布局只有全景视图本身
		panoramaView = (PanoramaView) getLayoutInflater().inflate(R.layout.street, null);
		setContentView(panoramaView);
		super.onCreate(savedInstanceState);
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		// The panorama is loaded once, from the intent that started this screen.
		panoramaView.setPanorama(getIntent().getStringExtra("svid"));
	}

	@Override
	protected void initEvents() {
	}
}
