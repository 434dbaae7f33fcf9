// 替身：百度导航 SDK 的地图事件观察者（com.baidu.navisdk.comapi.mapcontrol.BNMapObserver）。
package com.baidu.navisdk.comapi.mapcontrol;

public interface BNMapObserver {
	void onBackToLocation();

	void onMarkerClick(String marker);

	void onDrag();

	/** 单击地图上的屏幕点 (x, y) */
	void onSingleClick(int x, int y, boolean upOrDown);

	void onLongPress(int x, int y);

	void onDoubleClick(int x, int y);

	void onMapLoadSuccess();

	boolean onMapStatusChangeStart(float f, float f1, float f2);

	void onLevelChanged(float level);

	void onOverlookChanged(float overlook);

	void onRotateChanged(int rotate);
}
