// 替身：百度导航 SDK 的算路数据（com.baidu.navisdk.model.RoutePlanModel）。
package com.baidu.navisdk.model;

public class RoutePlanModel {
	private final RoutePlanNode pointSelectNode = new RoutePlanNode();

	/** 在地图上选中的点 */
	public RoutePlanNode getPointSelectNode() {
		return pointSelectNode;
	}
}
