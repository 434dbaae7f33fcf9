// 替身：百度导航 SDK 的数据中心（com.baidu.navisdk.model.NaviDataEngine）：按名字取数据。
package com.baidu.navisdk.model;

public class NaviDataEngine {
	private static NaviDataEngine instance;

	private final RoutePlanModel routePlanModel = new RoutePlanModel();

	private NaviDataEngine() {
	}

	public static synchronized NaviDataEngine getInstance() {
		if (instance == null) {
			instance = new NaviDataEngine();
		}
		return instance;
	}

	/** 按名字取数据，替身只有 "RoutePlanModel" */
	public Object getModel(String name) {
		if ("RoutePlanModel".equals(name)) {
			return routePlanModel;
		}
		return null;
	}
}
