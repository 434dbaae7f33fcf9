// 替身：百度导航 SDK 的引擎管理（com.baidu.navisdk.BNaviEngineManager）：只有初始化监听。
package com.baidu.navisdk;

public class BNaviEngineManager {

	private BNaviEngineManager() {
	}

	/** 导航引擎初始化监听 */
	public interface NaviEngineInitListener {
		void engineInitSuccess();

		void engineInitStart();

		void engineInitFail();
	}
}
