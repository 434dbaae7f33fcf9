// 替身：百度导航 SDK 的算路节点（选中的点）。
package com.baidu.navisdk.model;

public class RoutePlanNode {
	/** 这个点从哪里来 */
	private int from;

	public void setFrom(int from) {
		this.from = from;
	}
}
