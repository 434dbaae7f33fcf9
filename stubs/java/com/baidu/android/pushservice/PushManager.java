// 替身：百度推送 SDK 的推送管理（com.baidu.android.pushservice.PushManager）。不连推送服务器。
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	/** 开始推送：替身无事可做 */
	public static void startWork(Context context, int loginType, String apiKey) {
	}
}
