/*
 * Tests HouseInfoActivity, opened by entity id and position, for hotels, restaurants, leisure
 * places and shops. The checks cover pictures, facilities and room or product rows, favourite
 * toggling against the server's collect rows, calling and navigating, and the sub-menu when the
 * details failed to load. It also holds helpers the other tests share: rows, info, collected and
 * naviReady.
 */
package tl.a.gzdy.wt.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StandInServer;
import tl.a.gzdy.wt.AppCase;
import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.map.BNavigatorActivity;
import tl.a.gzdy.wt.view.custom.AutoScrollViewPager;

import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BaiduNaviManager;

public class HouseInfoActivityTest extends AppCase {

	/** 列表每一行（含列表头）可见的文字 */
	static String rows(ListView l) {
		StringBuilder sb = new StringBuilder();
		Adapter a = l.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			text(a.getView(i, null, l), sb);
		}
		return sb.toString();
	}

	private static void text(View v, StringBuilder sb) {
		if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) text(((ViewGroup) v).getChildAt(i), sb);
		}
	}

	static HouseInfoActivity info(String id, int position) {
		HouseInfoActivity a = open(HouseInfoActivity.class, "entityId", id, "position", position);
		// "地址:" appears once the details reply is shown, so callers can read the page right after
		// info returns.
		until(() -> screenText(a).contains("地址:"));
		return a;
	}

	@Test
	public void picturesFacilitiesAndRoomsOrProducts() {
		// Each case is an id, a name, a room or product row, a facility and a picture count, and
		// position p runs 1 to 4 in case order. The x2 case uses empty strings, which every text
		// contains, so for it only the name and the single picture are checked.
		String[][] cases = { { "h1", "章江大酒店", "江景大床房\n", "停车场", "2" }, { "r1", "客家老屋", "小炒鱼\n", "包间", "2" },
				{ "x2", "云雾茶园", "", "", "1" }, { "p1", "老街特产店", "脐橙礼盒\n", "快递代发", "2" } };
		for (int p = 1; p <= 4; p++) {
			String[] c = cases[p - 1];
			HouseInfoActivity a = info(c[0], p);
			// Room and product rows may be off screen, so screenText is combined with every built
			// row of roomListView.
			String all = screenText(a) + rows(a.findViewById(R.id.roomListView));
			assertTrue(all, all.contains(c[1]) && all.contains(c[2]) && all.contains(c[3]));
			AutoScrollViewPager pager = a.findViewById(R.id.circumViewPager);
			assertEquals(Integer.parseInt(c[4]), pager.getAdapter().getCount());
		}
	}

	@Test
	public void favouriteTogglesOnTheServer() {
		HouseInfoActivity a = info("h2", 1);
		tap(a, R.id.collectLayout);
		assertEquals("请先登录", toast());

		login();
		a = info("h2", 1);
		// The starting state is read from the server, so the test passes either way. The two taps
		// toggle the favourite and then return it to where it began.
		boolean before = collected("h2");
		tap(a, R.id.collectLayout);
		untilToast(before ? "取消收藏成功!" : "收藏成功!");
		assertEquals(!before, collected("h2"));
		tap(a, R.id.collectLayout);
		untilToast(before ? "收藏成功!" : "取消收藏成功!");
		assertEquals(before, collected("h2"));
	}

	static boolean collected(String id) {
		// A favourite counts only when a row matches both customer c1 and the entity id.
		for (JSONObject c : StandInServer.rows("collect")) {
			if (c.optString("customerId").equals("c1") && c.optString("entityId").equals(id)) return true;
		}
		return false;
	}

	/** 像 WelcomeActivity 那样初始化导航引擎 */
	static void naviReady(android.app.Activity a) {
		// initEngine is called with listeners that do nothing, so the test does not wait on any
		// engine callback.
		BaiduNaviManager.getInstance().initEngine(a, "", new BNaviEngineManager.NaviEngineInitListener() {
			public void engineInitSuccess() {}
			public void engineInitStart() {}
			public void engineInitFail() {}
		}, (s, m) -> {});
	}

	@Test
	public void callsAndNavigates() {
		HouseInfoActivity a = info("r2", 2);
		tap(a, R.id.phone);
		Intent call = started(a);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0797-3000002", call.getDataString());

		naviReady(a);
		tap(a, R.id.houseAddress);
		BNavigatorActivity nav = next(a, BNavigatorActivity.class);
		// The navigator shows the restaurant's coordinates 25.8633 and 114.939, joined by a
		// full-width comma.
		assertTrue(screenText(nav), screenText(nav).contains("25.8633，114.939"));
	}

	@Test
	public void introductionWhenTheDetailsDidNotLoad() {
		// h0 has no row on the server, so the details never load. The test waits only for the
		// loading dialog to close.
		HouseInfoActivity a = open(HouseInfoActivity.class, "entityId", "h0", "position", 1); // 服务器上没有的酒店
		until(() -> !a.dialog.isShowing());
		tap(a, R.id.subScenic);
		// subScenic opens a popup window, and item 1 of its list shows an alert dialog when the
		// details are missing.
		ListView sub = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.subListView);
		sub.performItemClick(null, 1, 1);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
