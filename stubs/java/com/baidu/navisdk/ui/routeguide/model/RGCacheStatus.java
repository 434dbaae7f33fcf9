// 替身：百度导航 SDK 路线引导界面的缓存状态（com.baidu.navisdk.ui.routeguide.model.RGCacheStatus）。
package com.baidu.navisdk.ui.routeguide.model;

public class RGCacheStatus {
	/** 选点的用途：1 途经点，2 终点，其他为一般选点 */
	public static int sPickPointType = 0;
}
