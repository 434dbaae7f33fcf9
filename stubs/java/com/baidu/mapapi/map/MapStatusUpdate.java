// 替身：百度地图 SDK 的地图状态变更（com.baidu.mapapi.map.MapStatusUpdate）：新的中心点或缩放级别。
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
	/** 新中心点，null 表示不变 */
	final LatLng target;
	/** 新缩放级别，NaN 表示不变 */
	final float zoom;

	MapStatusUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
