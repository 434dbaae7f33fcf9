// 替身：百度地图 SDK 的地图控件（com.baidu.mapapi.map.MapView）。不画真地图：一块底色，
// 按 BaiduMap 记下的中心点与缩放级别，把每个标注（图标视图）与信息窗（代码给的视图）摆在各自经纬度处。
// 用户点标注，或代码对标注视图 performClick()，都交给 BaiduMap 的标注点击监听；信息窗的视图照常可点。
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

public class MapView extends ViewGroup {
	/** 像素坐标的上限，离得太远的点不必算准 */
	private static final int FAR = 100000;

	private final BaiduMap map;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFE6EDD8);
		map = new BaiduMap(this);
	}

	public BaiduMap getMap() {
		return map;
	}

	/** 缩放按钮：替身不画 */
	public void showZoomControls(boolean show) {
	}

	/** 比例尺：替身不画 */
	public void showScaleControl(boolean show) {
	}

	/**
	 * These lifecycle calls do nothing here, unlike Baidu's MapView, whose onPause, onResume and
	 * onDestroy manage its map rendering.
	 */
	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}

	/** 标注的视图：图标，标题作说明，点击交给监听 */
	void addMarker(final Marker marker) {
		ImageView view = new ImageView(getContext());
		if (marker.options.icon != null) {
			view.setImageResource(marker.options.icon.resId);
		}
		view.setContentDescription(marker.options.title);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				map.onMarkerClick(marker);
			}
		});
		addAt(view, marker.options.position, 0);
	}

	/** 把视图摆在某点：视图底边中点对着该点，再按 yOffset 下移 */
	void addAt(View view, LatLng position, int yOffset) {
		addView(view, new Anchor(position, yOffset));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		measureChildren(unspecified, unspecified);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 每度经纬度的像素数：缩放级别每加一，放大一倍
		double scale = 256 * Math.pow(2, map.zoom) / 360;
		int cx = (r - l) / 2;
		int cy = (b - t) / 2;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			Anchor anchor = (Anchor) child.getLayoutParams();
			int x = cx + clamp((anchor.position.longitude - map.center.longitude) * scale);
			int y = cy + clamp((map.center.latitude - anchor.position.latitude) * scale) + anchor.yOffset;
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			child.layout(x - w / 2, y - h, x - w / 2 + w, y);
		}
	}

	private static int clamp(double px) {
		return (int) Math.max(-FAR, Math.min(FAR, px));
	}

	/** 子视图所在的经纬度 */
	static class Anchor extends ViewGroup.LayoutParams {
		final LatLng position;
		final int yOffset;

		Anchor(LatLng position, int yOffset) {
			super(WRAP_CONTENT, WRAP_CONTENT);
			this.position = position;
			this.yOffset = yOffset;
		}
	}
}
