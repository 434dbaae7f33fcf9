// 替身：百度定位 SDK 的定位参数（com.baidu.location.LocationClientOption）。只有应用设的定位间隔。
package com.baidu.location;

public class LocationClientOption {
	int scanSpan;

	/** 定位间隔（毫秒）：不小于 1000 时启动后每隔这么久定位一次，否则只定位一次 */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
