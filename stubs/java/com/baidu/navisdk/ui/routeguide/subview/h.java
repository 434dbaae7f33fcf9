// 替身：百度导航 SDK 路线引导界面子视图的基类（com.baidu.navisdk.ui.routeguide.subview.h）。
// 子类在 d() 里显示、在 e() 里隐藏。
package com.baidu.navisdk.ui.routeguide.subview;

public class h {
	/** 子视图的监听 */
	protected b subviewListener;

	/** 显示 */
	protected void d() {
	}

	/** 隐藏 */
	protected void e() {
	}
}
