// 替身：百度导航 SDK 路线引导界面的选点气泡（com.baidu.navisdk.ui.routeguide.subview.widget.b）。
// 一层铺满、不接点击的图层，中间一个气泡，写着提示与选中点的坐标。
package com.baidu.navisdk.ui.routeguide.subview.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class b {
	private final FrameLayout layer;
	private final TextView bubble;
	private BNMapController mapController;
	private GeoPoint point;

	public b(Context context) {
		layer = new FrameLayout(context);
		layer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		bubble = new TextView(context);
		bubble.setTextColor(0xFF333333);
		bubble.setGravity(Gravity.CENTER);
		bubble.setPadding(24, 16, 24, 16);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xFFFFF3C4);
		bg.setStroke(2, 0xFFE0A800);
		bubble.setBackgroundDrawable(bg);
		bubble.setVisibility(View.GONE);
		layer.addView(bubble, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	/** 显示或隐藏整个图层 */
	public void a(boolean show) {
		layer.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void a(BNMapController mapController) {
		this.mapController = mapController;
	}

	/** 在选中点弹出气泡 */
	public void a(GeoPoint point, String title, Object detail, int style, boolean show,
			Object listener) {
		this.point = point;
		bubble.setText(title + "\n" + point);
		bubble.setVisibility(View.VISIBLE);
		if (show) {
			layer.setVisibility(View.VISIBLE);
		}
	}

	/** 选中的点 */
	public GeoPoint a() {
		return point;
	}

	/** 气泡是否显示着 */
	public boolean b() {
		return bubble.getVisibility() == View.VISIBLE && layer.getVisibility() == View.VISIBLE;
	}

	/** 收起气泡 */
	public void c() {
		bubble.setVisibility(View.GONE);
	}

	/** 图层 */
	public View d() {
		return layer;
	}
}
