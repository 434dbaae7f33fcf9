// 替身：百度导航 SDK 的导航管理（com.baidu.navisdk.BaiduNaviManager）。不算路：
// initEngine 报告引擎就绪（key 校验则一律拒绝）；launchNavigator 把起点与终点放进 Bundle 交给
// onJumpToNavigator，键为 start_lat、start_lng、end_lat、end_lng（double）与 start_name、end_name（String）。
package com.baidu.navisdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;

public class BaiduNaviManager {
	private static BaiduNaviManager instance;

	private boolean engineReady;

	private BaiduNaviManager() {
	}

	public static synchronized BaiduNaviManager getInstance() {
		if (instance == null) {
			instance = new BaiduNaviManager();
		}
		return instance;
	}

	/** 初始化导航引擎 */
	public void initEngine(Activity activity, String sdcardDir,
			BNaviEngineManager.NaviEngineInitListener initListener,
			LBSAuthManagerListener authListener) {
		initListener.engineInitStart();
		engineReady = true;
		initListener.engineInitSuccess();
		// key 校验要问授权服务器，替身不放行
		authListener.onAuthResult(1, "key 校验不可用");
	}

	/** 引擎是否已初始化 */
	public boolean checkEngineStatus(Context context) {
		return engineReady;
	}

	/** 发起导航：把起点与终点交给 onJumpToNavigator */
	public void launchNavigator(Activity activity, double startLat, double startLng,
			String startName, double endLat, double endLng, String endName, int routeMode,
			boolean realNavigation, int strategy, OnStartNavigationListener listener) {
		// routeMode, realNavigation and strategy are ignored here, while Baidu's navigator uses
		// them to plan the route.
		Bundle configParams = new Bundle();
		configParams.putDouble("start_lat", startLat);
		configParams.putDouble("start_lng", startLng);
		configParams.putString("start_name", startName);
		configParams.putDouble("end_lat", endLat);
		configParams.putDouble("end_lng", endLng);
		configParams.putString("end_name", endName);
		listener.onJumpToNavigator(configParams);
	}

	/** 发起导航的回调 */
	public interface OnStartNavigationListener {
		/** 转到导航页面 */
		void onJumpToNavigator(Bundle configParams);

		/** 转到离线数据下载 */
		void onJumpToDownloader();
	}
}
