package com.baidu.navisdk.ui.routeguide.subview;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.mapcontrol.BNMapObserver;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.ui.routeguide.a.a;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.routeguide.model.RGCacheStatus;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

/**
 * 路线选择点
 */
public class u extends h implements
		OnClickListener {
	private View pickPointView;
	private ImageButton backButton;
	private Activity hostActivity;
	private ImageButton confirmButton;
	private ViewGroup parentView;
	private com.baidu.navisdk.ui.routeguide.subview.widget.b pickPointLayer;
	private boolean pointPicked = false;
	private RelativeLayout titleLayout;
	private TextView titleText;

	public u(Activity activity, ViewGroup container,b listener) {
		hostActivity = activity;
		subviewListener = listener;
		parentView = container;

		// 加载
		pickPointView = JarUtils.inflate(activity, R.layout.nsdk_layout_rg_selectpt_view, null);
		// 添加
		container.addView(pickPointView);
		// 创建并添加控件
		pickPointLayer = new com.baidu.navisdk.ui.routeguide.subview.widget.b(activity);
		pickPointLayer.a(false);
		pickPointLayer.a(BNMapController.getInstance().getMapController());
		// Added after pickPointView, so with default drawing order the widget's view is drawn above the
		// inflated layout.
		container.addView(pickPointLayer.d());

		// Looked up through the container rather than pickPointView, so the first view with each id anywhere
		// in the container's tree is used.
		titleLayout = (RelativeLayout) container
				.findViewById(R.id.pickpoint_title_layout);
		titleText = (TextView) container.findViewById(R.id.pickpoint_title_tv);
		backButton = (ImageButton) container.findViewById(R.id.btn_pickpoint_back);
		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				u.this.f();
			}
		});
		confirmButton= (ImageButton) container
				.findViewById(R.id.btn_confirm_pickpoint);
		confirmButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				u.this.h();
			}
		});
	}

	@Override
	protected void d() {
		super.d();
		// The observer is added each time the view is shown; e() and c() remove it.
		BNMapController.getInstance().addObserver(mapObserver);
		if (pickPointView != null) {
			pickPointView.setVisibility(View.VISIBLE);
		}
		a.b().b(4);
	}

	@Override
	protected void e() {
		super.e();
		// 收起后地图单击不再选点
		BNMapController.getInstance().deleteObserver(mapObserver);
		if (pickPointView != null) {
			pickPointView.setVisibility(View.INVISIBLE);
		}
		a.b().b(3);
	}

	public void c() {

		// After c(), pickPointView is null, so later calls to d() and e() skip the visibility change.
		if(parentView != null && pickPointView != null) {
			parentView.removeView(pickPointView);
			pickPointView = null;
		}
		
		BNMapController.getInstance().deleteObserver(mapObserver);
	};

	@Override
	public void onClick(View v) {

	}

	/**
	 * Returns without changing anything if any of the four views was not found. Day mode uses dark
	 * text on the card selector; night mode uses light text on the night card.
	 */
	public void a(boolean isDay) {
		if (backButton == null || confirmButton == null
				|| titleLayout == null || titleText == null) {
			return;
		}
		int textColor = isDay?0xFF333333:0xFFB2BDC1;
		titleText.setTextColor(textColor);

		Drawable backBg = JarUtils.getResources().getDrawable(
				isDay ? R.drawable.nsdk_drawable_common_bg_prj_card_selector
						: R.drawable.nsdk_drawable_common_bg_prj_card_night);
		backButton.setBackgroundDrawable(backBg);
		backButton
				.setImageDrawable(isDay ? JarUtils.getResources()
						.getDrawable(
								R.drawable.nsdk_drawable_common_ic_map_back)
						: JarUtils.getResources()
								.getDrawable(
										R.drawable.nsdk_drawable_common_ic_map_back_night));
		Drawable confirmBg = JarUtils.getResources().getDrawable(
				isDay ? R.drawable.nsdk_drawable_common_bg_prj_card_selector
						: R.drawable.nsdk_drawable_common_bg_prj_card_night);
		confirmButton.setBackgroundDrawable(confirmBg);

		Drawable titleBg = JarUtils.getResources().getDrawable(
				isDay ? R.drawable.nsdk_drawable_common_bg_prj_card_selector
						: R.drawable.nsdk_drawable_common_bg_prj_card_night);
		this.titleLayout.setBackgroundDrawable(titleBg);
	}

	/**
	 * Handles a map tap: converts the screen point to a map position, sets the select-node source
	 * to 4 and shows a prompt chosen by RGCacheStatus.sPickPointType (1 via point, 2 end point,
	 * anything else the generic text). It then sets pointPicked, which unlocks the confirm button.
	 */
	private void a(MotionEvent e) {
		LogUtil.e("RouteGuide", "handleSingleClick START");
		GeoPoint geoPt = BNMapController.getInstance()
				.getGeoPosByScreenPos((int) e.getX(), (int) e.getY());
		RoutePlanModel routePlanModel = (RoutePlanModel) NaviDataEngine
				.getInstance().getModel(
						"RoutePlanModel");
		routePlanModel.getPointSelectNode().setFrom(4);
		String popStr = JarUtils
				.getResources()
				.getString(
						R.string.nsdk_string_rg_pick_point);
		if (RGCacheStatus.sPickPointType == 1) {
			popStr = JarUtils.getResources().getString(
							R.string.nsdk_string_rg_pick_via_point);
		} else if (RGCacheStatus.sPickPointType == 2) {
			popStr = JarUtils.getResources().getString(
							R.string.nsdk_string_rg_pick_end_point);
		}
		if (pickPointLayer != null) {
			pickPointLayer.a(geoPt, popStr, null, 0, true, null);
		}
		this.pointPicked = true;
	}

	/**
	 * Passes the chosen point on only if pickPointLayer exists and pickPointLayer.b() is true.
	 * Type 1 goes to a(geoPt), type 2 to b(geoPt), and any other type is ignored.
	 */
	final void g() {
		LogUtil.e("RouteGuide", "BNPoiSearcherObserver");
		if (pickPointLayer == null || !pickPointLayer.b()) {
			return;
		}

		pickPointLayer.c();
		GeoPoint geoPt = pickPointLayer.a();
		switch (RGCacheStatus.sPickPointType) {
			case 1:
				com.baidu.navisdk.ui.routeguide.a.b.a().a(geoPt);
				LogUtil.e("RouteGuide", "PICK_VIA_POINT");
				break;
			case 2:
				com.baidu.navisdk.ui.routeguide.a.b.a().b(geoPt);
				LogUtil.e("RouteGuide", "PICK_END_POINT ");
				break;
			default:
				break;
		}
	}

	/**
	 * Confirm button handler. It does nothing until at least one map tap has set pointPicked, and
	 * nothing here ever resets pointPicked to false.
	 */
	final void h () {
		if (pointPicked) {
			g();
		}
	}
	
	private BNMapObserver mapObserver = new BNMapObserver() {
		@Override
		public void onBackToLocation() {
		
		}

		@Override
		public void onMarkerClick(String marker) {
			
		}

		@Override
		public void onDrag() {
			
		}

		@Override
		public void onSingleClick(int x, int y, boolean upOrDown) {
			// Only events with upOrDown false are handled. The int coordinates are wrapped in a
			// MotionEvent so a(MotionEvent) can read them back with getX and getY.
			if (!upOrDown) {
				MotionEvent e = MotionEvent.obtain(
						SystemClock.currentThreadTimeMillis(),
						SystemClock.currentThreadTimeMillis(), MotionEvent.ACTION_DOWN,
						x, y, 0);
				e.setLocation(x, y);
				u.this.a(e);
			}

		}

		@Override
		public void onLongPress(int x, int y) {
			
		}

		@Override
		public void onDoubleClick(int x, int y) {
			
		}

		@Override
		public void onMapLoadSuccess() {
		
		}

		@Override
		public boolean onMapStatusChangeStart(float f, float f1, float f2) {
			return false;
		}

		@Override
		public void onLevelChanged(float f) {

		}

		@Override
		public void onOverlookChanged(float f) {

		}

		@Override
		public void onRotateChanged(int paramInt) {

		}
	};

	/**
	 * Back button handler. It runs the state machine's back event, calls l() and m(), then calls
	 * pickPointLayer.c() only when pickPointLayer.b() is true.
	 */
	public void f() {
		RouteGuideFSM.getInstance().run("[返回]按钮点击");
		com.baidu.navisdk.ui.routeguide.a.c.a().l();
		com.baidu.navisdk.ui.routeguide.a.c.a().m();
		if (pickPointLayer != null && pickPointLayer.b()) {
			pickPointLayer.c();
		}
	}
}
