// 替身：百度定位 SDK 的定位结果（com.baidu.location.BDLocation）。
package com.baidu.location;

public class BDLocation {
	/** 网络定位结果 */
	public static final int TypeNetWorkLocation = 161;
	/** 卫星定位结果：替身给的都是这种 */
	static final int TYPE_GPS = 61;

	private final double latitude;
	private final double longitude;

	BDLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** 手机方向：替身不知道，为 0 */
	public float getDirection() {
		return 0f;
	}

	public int getLocType() {
		return TYPE_GPS;
	}

	/** 地址：卫星定位不带地址 */
	public String getAddrStr() {
		return null;
	}
}
