// 替身：百度导航 SDK 路线引导界面里处理返回的类（com.baidu.navisdk.ui.routeguide.a.c）。
// 替身没有别的界面要恢复，返回时无事可做。
package com.baidu.navisdk.ui.routeguide.a;

public class c {
	private static c instance;

	private c() {
	}

	public static synchronized c a() {
		if (instance == null) {
			instance = new c();
		}
		return instance;
	}

	public void l() {
	}

	public void m() {
	}
}
