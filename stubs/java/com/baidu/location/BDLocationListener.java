// 替身：百度定位 SDK 的定位监听（com.baidu.location.BDLocationListener）。
package com.baidu.location;

public interface BDLocationListener {
	/** 收到一次定位结果（在主线程） */
	void onReceiveLocation(BDLocation location);
}
