// 替身：百度地图 SDK 的标注（com.baidu.mapapi.map.Marker）。点击时原样交回给点击监听。
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	final MarkerOptions options;

	Marker(MarkerOptions options) {
		this.options = options;
	}

	/** 标注的位置 */
	public LatLng getPosition() {
		return options.position;
	}
}
