// 替身：百度地图 SDK 的标注图标（com.baidu.mapapi.map.BitmapDescriptor）：记着图片资源编号。
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	/** 图片资源编号 */
	final int resId;
	boolean recycled;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}

	/** 回收图标 */
	public void recycle() {
		// Only sets a flag, while Baidu's recycle frees the bitmap.
		recycled = true;
	}
}
