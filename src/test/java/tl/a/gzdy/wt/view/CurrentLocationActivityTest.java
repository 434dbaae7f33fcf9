/*
 * Places the phone at fixed coordinates through system properties and creates PushServices as
 * Android would. The service is expected to post notification 1 about nearby spots. That
 * notification's intent opens CurrentLocationActivity with spots listed by distance. After the
 * phone moves and a minute passes, the same service refreshes the open page without posting a new
 * notification.
 */
package tl.a.gzdy.wt.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import tl.a.gzdy.wt.AppCase;
import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.core.SystemSettings;
import tl.a.gzdy.wt.push.PushServices;

/** 旅途中的附近景点：推送服务按定位写表、发通知，位置信息页列出它们并随广播刷新 */
public class CurrentLocationActivityTest extends AppCase {

	@After
	public void back() {
		System.clearProperty("gzdy.location.lat");
		System.clearProperty("gzdy.location.lng");
	}

	/** 手机此刻在 (lat, lng) */
	private static void at(double lat, double lng) {
		System.setProperty("gzdy.location.lat", String.valueOf(lat));
		System.setProperty("gzdy.location.lng", String.valueOf(lng));
	}

	@Test
	public void nearbySpotsWhileTravelling() {
		// 应用一起来就起推送服务
		assertEquals(PushServices.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		at(25.83, 114.93);
		// 像 Android 那样建起这一个推送服务，它随即定位
		Robolectric.buildService(PushServices.class).create();
		until(() -> shadowOf(nm).size() == 1);
		Notification n = shadowOf(nm).getNotification(1);
		// The saved intent inside the notification's PendingIntent launches the page exactly as a
		// notification tap would.
		CurrentLocationActivity a = open(CurrentLocationActivity.class, shadowOf(n.contentIntent).getSavedIntent());
		assertTrue(SystemSettings.getBoolean(app(), "isShowNoti"));
		assertTrue(screenText(a).contains("位置信息\n章江湿地公园\n距您约1479米\n古浮桥\n距您约4023米"));

		// 页面显示着时走到翠微岩：同一个服务下一次定位时不再通知，广播刷新列表
		at(25.8921, 114.9573);
		// Advancing one minute of simulated time lets the running service take its next location.
		advance(60 * 1000);
		until(() -> screenText(a).contains("翠微岩\n距您约0米"));
		// assertSame proves notification 1 was not reposted or replaced on the second fix.
		assertSame(n, shadowOf(nm).getNotification(1));
		ListView list = (ListView) a.findViewById(R.id.currentListView);
		int p = 0;
		while (!"千佛壁".equals(list.getAdapter().getItem(p))) p++;
		list.performItemClick(list.getChildAt(p), p, p);
		assertEquals("s12", started(a).getStringExtra("entityId"));
	}
}
