// 替身：百度导航 SDK 路线引导界面的状态机（com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM）。
// 替身只记下事件并写日志。
package com.baidu.navisdk.ui.routeguide.fsm;

import com.baidu.navisdk.util.common.LogUtil;

public class RouteGuideFSM {
	private static RouteGuideFSM instance;

	/** 最近的事件 */
	private String lastEvent;

	private RouteGuideFSM() {
	}

	public static synchronized RouteGuideFSM getInstance() {
		if (instance == null) {
			instance = new RouteGuideFSM();
		}
		return instance;
	}

	/** 送一个事件 */
	public void run(String event) {
		lastEvent = event;
		LogUtil.e("RouteGuideFSM", event);
	}
}
