/*
 * Creates a new Baidu LocationClient for the given context on each call, returned unstarted and
 * unconfigured.
 */
package tl.a.gzdy.wt.utils;

import android.content.Context;

import com.baidu.location.LocationClient;

/**
 * 百度定位
 * 
 */
public class LocationUtils {

	/**
	 * 取得定位客户端（尚未启动，调用者注册监听后 start）
	 */
	public LocationClient getLocationInfos(Context context) {
		return new LocationClient(context);
	}
}
