/*
 * Exercises a pick-point view on a bare Robolectric Activity whose content is an empty
 * FrameLayout. The test drives it through its one-letter methods, sends taps through
 * BNMapController's singleton, and clicks the confirm and back buttons found inside the container.
 * Results are checked only through ShadowLog messages under the RouteGuide and RouteGuideFSM tags.
 * RGCacheStatus.sPickPointType is static and shared across tests, so each test sets it to 2 and
 * resets it to 0 in finally.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.ui.routeguide.model.RGCacheStatus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * 选点示例（README 点名）：做导航 SDK 自己那一屏的事——在一屏的容器里造出 u、显示它，
 * 经 BNMapController 的观察者送一次地图单击，点确定、再点返回，打印送到算路的点
 */
@RunWith(RobolectricTestRunner.class)
public class PickPointExampleTest {

	/**
	 * Returns only the message texts logged under the tag, in logging order; the test code never
	 * clears the log.
	 */
	private static List<String> log(String tag) {
		List<String> l = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			l.add(item.msg);
		}
		return l;
	}

	@Test
	public void pickEndPoint() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout container = new FrameLayout(screen);
		screen.setContentView(container);
		RGCacheStatus.sPickPointType = 2; // 选终点
		try {
			u picker = new u(screen, container, null);
			// The confirm button is looked up once and is clicked again at the end, after
			// picker.c(), to check that no second point is sent.
			View confirm = container.findViewById(R.id.btn_confirm_pickpoint);
			picker.d();
			BNMapController.getInstance().singleClick(200, 120);
			confirm.performClick();
			container.findViewById(R.id.btn_pickpoint_back).performClick();
			picker.e();
			picker.c();
			// 收起后地图单击不再到选点
			BNMapController.getInstance().singleClick(10, 10);
			confirm.performClick();

			System.out.println("算路收到：" + log("RouteGuide") + "\n状态机收到：" + log("RouteGuideFSM"));
			// Exactly one end-point message is expected even though confirm is clicked twice, so
			// the click after picker.c() must add nothing.
			assertEquals(1, log("RouteGuide").stream().filter(m -> m.startsWith("终点: ")).count());
			// The expected text is computed by the same controller for (200, 120), so the
			// assertion does not depend on how screen positions map to geo positions.
			assertTrue(log("RouteGuide").contains("终点: " + BNMapController.getInstance().getGeoPosByScreenPos(200, 120)));
			// Only the back click is expected to reach the FSM tag; the map taps and confirm
			// clicks log nothing there.
			assertEquals(List.of("[返回]按钮点击"), log("RouteGuideFSM"));
		} finally {
			RGCacheStatus.sPickPointType = 0;
		}
	}

	@Test
	public void hiddenPickerIgnoresMapTaps() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout container = new FrameLayout(screen);
		screen.setContentView(container);
		RGCacheStatus.sPickPointType = 2;
		// The picker is created outside the try so that finally can call picker.c() on it.
		u picker = new u(screen, container, null);
		try {
			View confirm = container.findViewById(R.id.btn_confirm_pickpoint);
			// 显示后收起：地图单击不弹选点，确定不送点
			picker.d();
			picker.e();
			BNMapController.getInstance().singleClick(10, 10);
			confirm.performClick();
			// The tap at (10, 10) between picker.e() and the next picker.d() must not produce a
			// single-click log line.
			assertFalse(log("RouteGuide").contains("handleSingleClick START"));
			// 再显示：单击照常选点
			picker.d();
			BNMapController.getInstance().singleClick(200, 120);
			confirm.performClick();
			// Only the end point from the second tap is expected, which shows the earlier confirm
			// click sent nothing.
			assertEquals(List.of("终点: " + BNMapController.getInstance().getGeoPosByScreenPos(200, 120)),
					log("RouteGuide").stream().filter(m -> m.startsWith("终点: ")).toList());
		} finally {
			picker.c();
			RGCacheStatus.sPickPointType = 0;
		}
	}
}
