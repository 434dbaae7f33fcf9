// 替身：百度地图 SDK 的标注选项（com.baidu.mapapi.map.MarkerOptions）。
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
	LatLng position;
	String title;
	BitmapDescriptor icon;
	int zIndex;
	boolean draggable;

	public MarkerOptions() {
	}

	/** 位置 */
	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	/** 标题 */
	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	/** 图标 */
	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	/** 层级 */
	public MarkerOptions zIndex(int zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	/** 可否拖动 */
	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}
}
