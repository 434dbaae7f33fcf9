// 替身：百度导航 SDK 路线引导界面里记当前界面状态的类（com.baidu.navisdk.ui.routeguide.a.a）。
package com.baidu.navisdk.ui.routeguide.a;

public class a {
	private static a instance;

	/** 当前界面状态 */
	private int state;

	private a() {
	}

	public static synchronized a b() {
		if (instance == null) {
			instance = new a();
		}
		return instance;
	}

	/** 记下界面状态 */
	public void b(int state) {
		this.state = state;
	}
}
