// 替身：百度地图 SDK 的地图状态变更工厂（com.baidu.mapapi.map.MapStatusUpdateFactory）。
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {

	/** 缩放到指定级别 */
	public static MapStatusUpdate zoomTo(float zoom) {
		return new MapStatusUpdate(null, zoom);
	}

	/** 把地图中心移到指定点 */
	public static MapStatusUpdate newLatLng(LatLng latLng) {
		return new MapStatusUpdate(latLng, Float.NaN);
	}
}
