/*
 * Tests the home page. home() opens it and waits for the weather and the lists, which load
 * asynchronously. The tests check the banner, the activity images, the latest shares and albums,
 * auto-login, and pull-to-refresh. The pull-to-refresh test changes the server's rows and puts
 * them back in finally blocks. The last test checks which screen each button, banner page and list
 * row opens.
 */
package tl.a.gzdy.wt.view;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;

import server.StandInServer;
import tl.a.gzdy.wt.AppCase;
import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.SystemSettings;
import tl.a.gzdy.wt.domain.AppListItem;
import tl.a.gzdy.wt.map.OverlayActivity;
import tl.a.gzdy.wt.scanner.CaptureActivity;
import tl.a.gzdy.wt.view.custom.AutoScrollViewPager;

public class HomePagerTest extends AppCase {

	/** 打开首页，等天气与首页数据落地 */
	private static HomePager home() {
		HomePager h = open(HomePager.class);
		// The weather text is polled for a dash, as in "18-26", and the album list for any row,
		// since both arrive after separate requests.
		until(() -> list(h, R.id.picture_list).getCount() > 0 && text(h, R.id.tv_weather).contains("-"));
		return h;
	}

	private static ListView list(HomePager h, int id) {
		return (ListView) h.findViewById(id);
	}

	private static String text(HomePager h, int id) {
		return ((TextView) h.findViewById(id)).getText().toString();
	}

	/** 列表里标题为 title 的那一行 */
	private static int row(ListView l, String title) {
		for (int i = 0; i < l.getCount(); i++) {
			if (title.equals(((AppListItem) l.getAdapter().getItem(i)).title)) return i;
		}
		throw new AssertionError("列表里没有：" + title);
	}

	/**
	 * The intent checked is the one started most recently. A null key skips the extra check, and a
	 * missing intent fails with the screen's name.
	 */
	private static void assertOpens(HomePager h, Class<?> screen, String key, String value) {
		Intent i = started(h);
		assertNotNull("没有打开 " + screen.getSimpleName(), i);
		assertEquals(screen.getName(), i.getComponent().getClassName());
		if (key != null) assertEquals(value, i.getStringExtra(key));
	}

	/** 天气、轮播（自动翻页）、当季游、最新的分享与画册；首页停在顶端 */
	@Test
	public void showsWeatherBannerActivitiesAndLatestShares() {
		HomePager h = home();
		assertTrue(text(h, R.id.tv_weather).matches("\\s*\\d+-\\d+\\s*"));
		AutoScrollViewPager banner = (AutoScrollViewPager) h.findViewById(R.id.viewpager);
		assertEquals(3, banner.getAdapter().getCount());
		assertEquals(3, ((ViewGroup) h.findViewById(R.id.viewPagerItem)).getChildCount());
		assertEquals("翠微岩", text(h, R.id.viewPagerText));
		// One 5000 ms advance moves the auto-scrolling banner one page, from "翠微岩" to "古浮桥".
		advance(5000);
		assertEquals("古浮桥", text(h, R.id.viewPagerText));
		row(list(h, R.id.share_list), "翠微岩一日行");
		row(list(h, R.id.share_list), "夜走古浮桥");
		row(list(h, R.id.picture_list), "湿地的早晨");
		row(list(h, R.id.picture_list), "千佛壁");
		// The page must not have been scrolled by the lists filling in.
		assertEquals(0, h.findViewById(R.id.homeScrollView).getScrollY());
		h.findViewById(R.id.home_image2).performClick();
		assertOpens(h, DangJiYou.class, "dangjiyou", "a2");
	}

	/** 首页活动只有两个：点第三张广告图什么也不开，前两张照开 */
	@Test
	public void fewerThanThreeActivitiesLeaveTheThirdAdIdle() throws Exception {
		// Removing the "home" key from activity a3 leaves two home activities. The finally block
		// puts the key back, so later tests see all three.
		JSONObject a3 = StandInServer.rows("activity").stream().filter(a -> "a3".equals(a.optString("id"))).findFirst().get();
		Object home = a3.remove("home");
		try {
			HomePager h = home();
			tap(h, R.id.home_image3);
			// A null result means the tap launched nothing.
			assertNull(started(h));
			tap(h, R.id.home_image1);
			assertOpens(h, DangJiYou.class, "dangjiyou", "a1");
		} finally {
			a3.put("home", home);
		}
	}

	/** 记着自动登录时，首页用存下的账户登录 */
	@Test
	public void logsInWhenAutoLoginIsSet() {
		// PHONE and PASSWORD come from AppCase. With the auto-login flag set, opening the home
		// page alone must log in.
		SystemSettings.putBoolean(app(), Constants.IS_AUTO_LOGIN, true);
		SystemSettings.putString(app(), Constants.ACCOUNT_VALUE, PHONE);
		SystemSettings.putString(app(), Constants.PASSWORD_VALUE, PASSWORD);
		open(HomePager.class);
		until(() -> app().getCurUser() != null);
		assertEquals("赣南游客", app().getCurUser().nickName);
	}

	/** 下拉刷新：重新取首页数据，显示服务器的新内容，不重复 */
	@Test
	public void pullToRefreshReloads() throws Exception {
		HomePager h = home();
		ListView shares = list(h, R.id.share_list);
		int count = shares.getCount();
		JSONObject note = null;
		for (JSONObject s : StandInServer.rows("share")) if (s.getString("id").equals("sh2")) note = s;
		// The retitled share lets the test tell refreshed data from what was loaded first.
		note.put("title", "夜走古浮桥（新）");
		try {
			View pull = h.findViewById(R.id.swipe_container);
			long t = SystemClock.uptimeMillis();
			// The drag runs from y 50 to 450 in 30 px steps, all stamped with time t, which is far
			// enough to start the refresh.
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
			for (int y = 60; y <= 450; y += 30) pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 450, 0));
			advance(100);
			until(() -> {
				try {
					return row(shares, "夜走古浮桥（新）") >= 0;
				} catch (AssertionError e) {
					return false;
				}
			});
		} finally {
			note.put("title", "夜走古浮桥");
		}
		// An unchanged row count shows the refresh replaced the list rather than appending to it.
		// The banner likewise still has three pages and three dots.
		assertEquals(count, shares.getCount());
		assertEquals(3, ((AutoScrollViewPager) h.findViewById(R.id.viewpager)).getAdapter().getCount());
		assertEquals(3, ((ViewGroup) h.findViewById(R.id.viewPagerItem)).getChildCount());
		// Four 5000 ms flips over three pages land on index 1 when counting from index 0 (4 mod 3
		// = 1), the same "古浮桥" page that one flip reached earlier.
		for (int i = 0; i < 4; i++) advance(5000);
		assertEquals("古浮桥", text(h, R.id.viewPagerText));
	}

	/** 每个按钮、轮播图与列表项打开它的一屏 */
	@Test
	public void eachButtonOpensItsScreen() {
		HomePager h = home();
		// Each entry holds a view id, the screen it must open, and optionally an extra key and
		// value. R.id.two comes last so the test can check its login-prompt toast after the loop.
		Object[][] taps = { { R.id.one, PersonalActivity.class }, { R.id.three, Find.class },
				{ R.id.home_food, CateringActivity.class }, { R.id.home_stay, HouseActivity.class },
				{ R.id.home_car, TripMode.class }, { R.id.home_view, AllScenicActivity.class, "function", "scenicInfo" },
				{ R.id.home_travel, SpecialtyActivity.class }, { R.id.home_game, RelaxationActivity.class },
				{ R.id.home_beauty, StrategyListActivity.class }, { R.id.home_ktv, MyPlay.class },
				{ R.id.home_image1, DangJiYou.class, "dangjiyou", "a1" }, { R.id.home_image3, DangJiYou.class, "dangjiyou", "a3" },
				{ R.id.moreShare, Share.class }, { R.id.morePic, AlbumCollection.class },
				{ R.id.lv_left, OverlayActivity.class }, { R.id.Et_search, SearchActivity.class },
				{ R.id.lv_right, CaptureActivity.class, "qrinfo", "homepager" }, { R.id.lv_right2, CallPhoneActivity.class },
				{ R.id.two, LoginActivity.class } };
		for (Object[] tap : taps) {
			tap(h, (Integer) tap[0]);
			assertOpens(h, (Class<?>) tap[1], tap.length > 2 ? (String) tap[2] : null, tap.length > 2 ? (String) tap[3] : null);
		}
		assertEquals("你还没有登陆，登陆后即可进行签到", toast());

		((ViewGroup) h.findViewById(R.id.viewpager)).getChildAt(0).performClick();
		assertOpens(h, ScenicInfoActivity.class, "entityId", "s1");
		ListView shares = list(h, R.id.share_list), albums = list(h, R.id.picture_list);
		// performItemClick takes the adapter position from row, so a null view is enough here.
		shares.performItemClick(null, row(shares, "翠微岩一日行"), 0);
		assertOpens(h, ShareDetails.class, "appListId", "sh1");
		albums.performItemClick(null, row(albums, "千佛壁"), 0);
		assertOpens(h, AlbumDetails.class, "appListId", "sh4");

		login();
		// Once logged in, the same button opens SignIn instead of LoginActivity.
		tap(h, R.id.two);
		assertOpens(h, SignIn.class, null, null);
	}
}
