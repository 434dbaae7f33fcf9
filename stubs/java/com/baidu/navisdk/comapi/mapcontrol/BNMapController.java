// 替身：百度导航 SDK 的地图控制器（com.baidu.navisdk.comapi.mapcontrol.BNMapController）。
// 不画地图：屏幕中心对着定位替身的位置（系统属性 gzdy.location.lat / gzdy.location.lng，
// 没设时是 25.83, 114.93），约每像素一米；地图上的单击经 singleClick 交给各观察者
// （选点布局的空白处被点时由 JarUtils 送来，代码也可直接调用）。
package com.baidu.navisdk.comapi.mapcontrol;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class BNMapController {
	/** 每像素的经纬度（约一米） */
	private static final double DEGREES_PER_PIXEL = 0.00001;

	private static BNMapController instance;

	private final List<BNMapObserver> observers = new ArrayList<BNMapObserver>();

	private BNMapController() {
	}

	public static synchronized BNMapController getInstance() {
		if (instance == null) {
			instance = new BNMapController();
		}
		return instance;
	}

	/** 地图控制器：替身就是它自己 */
	public BNMapController getMapController() {
		return this;
	}

	/** 加观察者，已有的不重复加 */
	public void addObserver(BNMapObserver observer) {
		if (!observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public void deleteObserver(BNMapObserver observer) {
		observers.remove(observer);
	}

	/** 屏幕点对应的地理坐标 */
	public GeoPoint getGeoPosByScreenPos(int x, int y) {
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		double lat = Double.parseDouble(System.getProperty("gzdy.location.lat", "25.83"));
		double lng = Double.parseDouble(System.getProperty("gzdy.location.lng", "114.93"));
		return new GeoPoint(lat - (y - metrics.heightPixels / 2) * DEGREES_PER_PIXEL,
				lng + (x - metrics.widthPixels / 2) * DEGREES_PER_PIXEL);
	}

	/** 地图上单击了屏幕点 (x, y)：告诉各观察者 */
	public void singleClick(int x, int y) {
		for (BNMapObserver observer : new ArrayList<BNMapObserver>(observers)) {
			observer.onSingleClick(x, y, false);
		}
	}
}
