// 替身：百度导航 SDK 的地理坐标点（com.baidu.nplatform.comapi.basestruct.GeoPoint）。
package com.baidu.nplatform.comapi.basestruct;

public class GeoPoint {
	private final double latitude;
	private final double longitude;

	public GeoPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		return String.format("%.6f,%.6f", latitude, longitude);
	}
}
