// 替身：百度地图 SDK 的地图控制器（com.baidu.mapapi.map.BaiduMap）。不画真地图：
// 记下代码设的地图类型、中心点、缩放级别、标注与信息窗，由 MapView 摆出来；点标注交给点击监听。
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
	/** 普通地图 */
	public static final int MAP_TYPE_NORMAL = 1;

	private final MapView mapView;
	int mapType = MAP_TYPE_NORMAL;
	/** 中心点，起初在赣州 */
	LatLng center = new LatLng(25.83, 114.93);
	float zoom = 12.0f;
	final List<Overlay> overlays = new ArrayList<Overlay>();
	/** 正显示的信息窗，一次只有一个 */
	InfoWindow infoWindow;
	private OnMarkerClickListener markerClickListener;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	/** 标注点击监听 */
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	/**
	 * Only stores the type, which nothing here reads, while Baidu's map redraws with the chosen
	 * base layer.
	 */
	public void setMapType(int mapType) {
		this.mapType = mapType;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			center = update.target;
		}
		if (!Float.isNaN(update.zoom)) {
			zoom = update.zoom;
		}
		mapView.requestLayout();
	}

	/** 替身不做动画，直接换到新状态 */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	/** 加一个标注，返回的 Marker 即点击时交回的那一个 */
	public Overlay addOverlay(OverlayOptions options) {
		Marker marker = new Marker((MarkerOptions) options);
		overlays.add(marker);
		mapView.addMarker(marker);
		return marker;
	}

	/** 清除全部标注与信息窗 */
	public void clear() {
		overlays.clear();
		infoWindow = null;
		mapView.removeAllViews();
	}

	/** 显示信息窗，先收起已显示的那个 */
	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		mapView.addAt(window.view, window.position, window.yOffset);
	}

	public void hideInfoWindow() {
		if (infoWindow != null) {
			mapView.removeView(infoWindow.view);
			infoWindow = null;
		}
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	/** 标注被点了 */
	void onMarkerClick(Marker marker) {
		if (markerClickListener != null) {
			markerClickListener.onMarkerClick(marker);
		}
	}
}
