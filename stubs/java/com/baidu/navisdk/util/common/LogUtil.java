// 替身：百度导航 SDK 的日志工具（com.baidu.navisdk.util.common.LogUtil）。
package com.baidu.navisdk.util.common;

import android.util.Log;

public class LogUtil {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
