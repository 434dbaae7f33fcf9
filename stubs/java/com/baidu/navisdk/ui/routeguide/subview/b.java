// 替身：百度导航 SDK 路线引导界面子视图的监听（com.baidu.navisdk.ui.routeguide.subview.b）。
package com.baidu.navisdk.ui.routeguide.subview;

public interface b {
}
