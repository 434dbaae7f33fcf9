// 替身：百度地图 SDK 的标注图标工厂（com.baidu.mapapi.map.BitmapDescriptorFactory）。
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

	/** 用应用的图片资源作图标 */
	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor(resId);
	}
}
