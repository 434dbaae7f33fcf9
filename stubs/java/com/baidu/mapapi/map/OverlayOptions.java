// 替身：百度地图 SDK 的覆盖物选项（com.baidu.mapapi.map.OverlayOptions）。
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	OverlayOptions() {
	}
}
