// 替身：百度导航 SDK 路线引导界面里接收选中点的类（com.baidu.navisdk.ui.routeguide.a.b）。
// 替身不重新算路，只记下并写日志。
package com.baidu.navisdk.ui.routeguide.a;

import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class b {
	private static b instance;

	private GeoPoint viaPoint;
	private GeoPoint endPoint;

	private b() {
	}

	public static synchronized b a() {
		if (instance == null) {
			instance = new b();
		}
		return instance;
	}

	/** 设途经点 */
	public void a(GeoPoint point) {
		viaPoint = point;
		LogUtil.e("RouteGuide", "途经点: " + point);
	}

	/** 设终点 */
	public void b(GeoPoint point) {
		endPoint = point;
		LogUtil.e("RouteGuide", "终点: " + point);
	}
}
