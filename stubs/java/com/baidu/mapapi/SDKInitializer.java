// 替身：百度地图 SDK 的初始化入口（com.baidu.mapapi.SDKInitializer）。替身的地图不连百度，无须初始化。
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	/** 初始化地图 SDK：替身无事可做 */
	public static void initialize(Context context) {
	}
}
