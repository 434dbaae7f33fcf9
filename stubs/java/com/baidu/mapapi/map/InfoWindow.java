// 替身：百度地图 SDK 的信息窗（com.baidu.mapapi.map.InfoWindow）：一个视图，摆在地图上某点。
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	final View view;
	final LatLng position;
	/** 相对该点在 y 轴上的偏移（像素） */
	final int yOffset;

	public InfoWindow(View view, LatLng position, int yOffset) {
		this.view = view;
		this.position = position;
		this.yOffset = yOffset;
	}
}
