// 替身：百度地图 SDK 的覆盖物（com.baidu.mapapi.map.Overlay）。
package com.baidu.mapapi.map;

public abstract class Overlay {

	Overlay() {
	}
}
