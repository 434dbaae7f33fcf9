/*
 * Tests the scenic spot detail screen against StandInServer data. media gives every data source a
 * one-second MediaInfo and records each MediaPlayer created, so playing() can count the ones
 * really playing. spot opens a spot and waits until the title leaves its placeholder, and
 * leaveAndReturn cycles the lifecycle through onRestart and waits for a new pager adapter. menu
 * opens the title-bar popup and clicks an item, and collected checks the collect rows of customer
 * c1. The tests cover content, comments, voice and video, favourites, ratings, menu targets,
 * location and navigation.
 */
package tl.a.gzdy.wt.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import server.StandInServer;
import tl.a.gzdy.wt.AppCase;
import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.SystemSettings;
import tl.a.gzdy.wt.map.BNavigatorActivity;

/** 景点详情：图文与评价、语音导览、视频、收藏、评分、菜单、虚拟游、导览图、导航 */
public class ScenicInfoActivityTest extends AppCase {

	/**
	 * The create listener fills this list, and JUnit builds a new test instance for each test, so
	 * every test starts with its own list.
	 */
	private final List<MediaPlayer> players = new ArrayList<>();

	@Before
	public void media() {
		// Every source gets a 1000 ms duration and no preparation delay, so playback ends after
		// about one second of advanced time. The voice test relies on this when it advances 1500.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((p, s) -> players.add(p));
	}

	static ScenicInfoActivity spot(String id) {
		ScenicInfoActivity a = open(ScenicInfoActivity.class, "entityId", id, "qrCode", false);
		// "景点名称" is the placeholder title, so once the title changes the spot's details have been
		// applied.
		until(() -> !"景点名称".equals(((TextView) a.findViewById(R.id.titleBarCenterText)).getText().toString()));
		return a;
	}

	/** 离开再回来（onRestart 重载详情），等重载的回答落地 */
	static void leaveAndReturn(ActivityController<ScenicInfoActivity> c) {
		ViewPager pager = c.get().findViewById(R.id.scenicViewPager);
		// The old adapter is kept so the wait can detect the reload replacing it.
		Object before = pager.getAdapter();
		// pause, stop, restart, start and resume is the sequence Android runs when the user comes
		// back, which makes onRestart run.
		c.pause().stop().restart().start().resume();
		until(() -> pager.getAdapter() != before);
	}

	/** 点标题栏“更多”弹出菜单的第 i 项 */
	static void menu(ScenicInfoActivity a, int i) {
		tap(a, R.id.subScenic);
		ShadowWindowManagerImpl wm = Shadow.extract(a.getWindowManager());
		List<View> views = wm.getViews();
		// The popup is the most recently added window, so its view is the last one in the window
		// manager's list.
		ListView l = views.get(views.size() - 1).findViewById(R.id.subListView);
		l.performItemClick(null, i, i);
		idle();
	}

	@Test
	public void showsPicturesTextsRatingsAndComments() {
		ScenicInfoActivity a = spot("s1");
		String text = screenText(a);
		assertTrue(text.contains("翠微岩") && text.contains("翠微岩以赤色石壁和岩洞闻名"));
		// Three pictures give three pager pages and three indicator children.
		assertEquals(3, ((ViewPager) a.findViewById(R.id.scenicViewPager)).getAdapter().getCount());
		assertEquals(3, ((ViewGroup) a.findViewById(R.id.scenicviewPagerItem)).getChildCount());
		tap(a, R.id.llopenPlay);
		tap(a, R.id.llopentime);
		text = screenText(a);
		assertTrue(text.contains("建议沿东线上山") && text.contains("08:00-17:30"));
		// The expected number is counted from the appraise rows for s1 with entityType 20001001,
		// so ratings added by other tests do not break the check.
		int n = 0;
		for (JSONObject ap : StandInServer.rows("appraise")) {
			if (ap.optString("entityId").equals("s1") && ap.optInt("entityType") == 20001001) n++;
		}
		assertTrue(text.contains(n + "人评价"));
		tap(a, R.id.llopenEvaluate);
		advance(50); // 下一帧排出评价列表
		assertTrue(screenText(a).contains("赣南游客\n2024-05-02 19:00:00\n风景很好，台阶有点多。"));
		ListView l = a.findViewById(R.id.scenicListView);
		l.performItemClick(l.getChildAt(0), 0, 0);
		CommentActivity c = next(a, CommentActivity.class);
		until(() -> screenText(c).contains("风景很好，台阶有点多。"));
		assertTrue(screenText(c).contains("李明评价于2024-05-02 19:00:00"));
	}

	@Test
	public void voiceGuideIsDownloadedPlayedPausedAndPlayedAgain() {
		String url = Constants.DATA_PATH + "voice-s1.mp3";
		// The voice file is cached under SAVE_PATH by the URL's hashCode, and deleting it first
		// forces the download path.
		new File(Constants.SAVE_PATH + url.hashCode()).delete();
		ActivityController<ScenicInfoActivity> c = Robolectric.buildActivity(ScenicInfoActivity.class,
				new Intent(app(), ScenicInfoActivity.class).putExtra("entityId", "s1")).setup();
		ScenicInfoActivity a = c.get();
		TextView state = a.findViewById(R.id.tvVoiceState);
		until(() -> "翠微岩".equals(((TextView) a.findViewById(R.id.titleBarCenterText)).getText().toString()));
		assertEquals("语音导览", state.getText().toString());
		tap(a, R.id.voice);
		// The positive button downloads the voice, and the negative one, used in a later test,
		// plays it online.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		untilToast("下载成功");
		assertTrue(new File(Constants.SAVE_PATH + url.hashCode()).length() > 0);
		// After the download the label offers play. Each tap then toggles between playing and
		// paused, as the counts below show.
		assertEquals("播语音", state.getText().toString());
		tap(a, R.id.voice);
		assertEquals("暂停", state.getText().toString());
		assertEquals(1, playing());
		tap(a, R.id.voice);
		assertEquals(0, playing());
		tap(a, R.id.voice);
		assertEquals(1, playing());
		// 去写评价再回来：详情重载，仍是同一个播放器，可以暂停
		leaveAndReturn(c);
		assertEquals("暂停", state.getText().toString());
		tap(a, R.id.voice);
		assertEquals(0, playing());
		// 播完后再点，从头再播
		tap(a, R.id.voice);
		// 1500 is past the 1000 ms duration, so completion resets the label and stops playback.
		advance(1500);
		assertEquals("播语音", state.getText().toString());
		assertEquals(0, playing());
		tap(a, R.id.voice);
		assertEquals("暂停", state.getText().toString());
		assertEquals(1, playing());
	}

	@Test
	public void scannedSpotKeepsOneVoiceAcrossAReload() {
		new File(Constants.SAVE_PATH + (Constants.DATA_PATH + "voice-s1.mp3").hashCode()).delete();
		ActivityController<ScenicInfoActivity> c = Robolectric.buildActivity(ScenicInfoActivity.class,
				new Intent(app(), ScenicInfoActivity.class).putExtra("entityId", "s1").putExtra("qrCode", true)).setup();
		untilToast("下载成功"); // 扫码进来：下载后自己播
		assertEquals(1, playing());
		leaveAndReturn(c);
		// The count stays at one after the reload, so the reload does not start a second player.
		assertEquals(1, playing());
	}

	@Test
	public void onlineVoiceThatCannotLoadCanBeChosenAgain() throws Exception {
		new File(Constants.SAVE_PATH + (Constants.DATA_PATH + "voice-s1.mp3").hashCode()).delete();
		// addException makes the online source fail with an IOException. The screen must turn that
		// into the no-voice toast, a reset label and no player running.
		ShadowMediaPlayer.addException(DataSource.toDataSource(Constants.SERVER_PATH
				+ "/access.ews?cmd=getImage&fileName=voice-s1.mp3"), new IOException("网络断了"));
		ScenicInfoActivity a = spot("s1");
		tap(a, R.id.voice);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 在线播放
		untilToast("暂无语音介绍!");
		assertEquals("语音导览", ((TextView) a.findViewById(R.id.tvVoiceState)).getText().toString());
		assertEquals(0, playing());
	}

	private int playing() {
		int n = 0;
		for (MediaPlayer p : players) {
			// Counts only players whose shadow reports real playback, so paused and finished
			// players are not counted.
			if (shadowOf(p).isReallyPlaying()) n++;
		}
		return n;
	}

	@Test
	public void videoIsDownloadedThenPlayed() {
		// The video is cached by the hash of its file name alone, unlike the voice, whose cache
		// name hashes the full URL.
		File f = new File(Constants.SAVE_PATH + "scenic-s1.mp4".hashCode());
		f.delete();
		ScenicInfoActivity a = spot("s1");
		tap(a, R.id.pv);
		untilToast("下载成功");
		Intent i = started(a);
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("video/mp4", i.getType());
		// The view intent points at the downloaded file, and the second tap below must start that
		// same file.
		assertEquals("file://" + f.getPath(), i.getDataString());
		assertTrue(f.length() > 0);
		assertEquals("播视频", ((TextView) a.findViewById(R.id.videotv)).getText().toString());
		tap(a, R.id.pv);
		assertEquals("file://" + f.getPath(), started(a).getDataString());
	}

	@Test
	public void favouriteIsAddedAndRemoved() {
		ScenicInfoActivity a = spot("s3");
		// The click is sent to the favourite icon's parent, which is the view that holds the
		// listener.
		View collect = (View) a.findViewById(R.id.favorite).getParent();
		collect.performClick();
		assertEquals("你还没有登录!", toast());
		login();
		a = spot("s3");
		boolean before = collected("s3");
		// Two rounds toggle from whatever state the rows start in and back again, so the test
		// passes whether or not s3 was already collected.
		for (int k = 0; k < 2; k++) {
			boolean was = collected("s3");
			((View) a.findViewById(R.id.favorite).getParent()).performClick();
			untilToast(was ? "取消收藏成功!" : "收藏成功!");
			assertEquals(!was, collected("s3"));
			// The icon background must follow the new state: off after removal and on after
			// adding.
			assertEquals(was ? R.drawable.ic_action_favorite_off_normal : R.drawable.ic_action_favorite_on_normal,
					shadowOf(a.findViewById(R.id.favorite).getBackground()).getCreatedFromResId());
		}
		assertEquals(before, collected("s3"));
	}

	@Test
	public void aNewIntentSwitchesToTheNewSpot() {
		login();
		ActivityController<ScenicInfoActivity> c = Robolectric.buildActivity(ScenicInfoActivity.class,
				new Intent(app(), ScenicInfoActivity.class).putExtra("entityId", "s1")).setup();
		ScenicInfoActivity a = c.get();
		TextView title = a.findViewById(R.id.titleBarCenterText);
		until(() -> "翠微岩".equals(title.getText().toString()));
		// newIntent delivers s3 to the same activity, after which the favourite toggles must act
		// on s3 and leave the state of s1 unchanged.
		c.newIntent(new Intent(app(), ScenicInfoActivity.class).putExtra("entityId", "s3"));
		until(() -> "章江湿地公园".equals(title.getText().toString()));
		boolean s1 = collected("s1");
		for (int k = 0; k < 2; k++) { // 收藏再取消：都是新景点
			boolean was = collected("s3");
			((View) a.findViewById(R.id.favorite).getParent()).performClick();
			untilToast(was ? "取消收藏成功!" : "收藏成功!");
			assertEquals(!was, collected("s3"));
			assertEquals(s1, collected("s1"));
		}
	}

	static boolean collected(String id) {
		for (JSONObject c : StandInServer.rows("collect")) {
			// Only rows for c1 count, the user id that LoginActivityTest sees for the seeded
			// account.
			if (c.optString("entityId").equals(id) && c.optString("customerId").equals("c1")) return true;
		}
		return false;
	}

	@Test
	public void ratingWithStarsIsSaved() {
		login();
		ScenicInfoActivity a = spot("s4");
		tap(a, R.id.evaluate);
		EvaluateIdentent e = next(a, EvaluateIdentent.class);
		tap(e, "提交评价");
		assertEquals("请输入评价内容", toast());
		String msg = "山顶视野开阔" + System.nanoTime();
		type(e, R.id.ed_evaluate, msg);
		tap(e, "提交评价");
		assertEquals("请输入评分", toast());
		((android.widget.RatingBar) e.findViewById(R.id.ratingBar)).setRating(3.5f);
		// Resetting toasts lets the count below prove that a successful submit shows exactly one
		// toast.
		ShadowToast.reset();
		tap(e, "提交评价");
		untilToast("评价成功");
		assertEquals(1, ShadowToast.shownToastCount()); // 只有这一条提示
		assertTrue(e.isFinishing());
		JSONObject saved = null;
		for (JSONObject ap : StandInServer.rows("appraise")) {
			if (msg.equals(ap.optString("messages"))) saved = ap;
		}
		assertEquals("s4", saved.optString("entityId"));
		// The 3.5 rating is saved as starLevel 35.
		assertEquals(35, saved.optInt("starLevel"));
		assertEquals("c1", saved.optString("customerId"));
	}

	@Test
	public void menuOpensPlaceSubSpotsStrategiesAndSharing() {
		ScenicInfoActivity a = spot("s1");
		menu(a, 0);
		ScenicLocationActivity loc = next(a, ScenicLocationActivity.class);
		ViewGroup map = loc.findViewById(R.id.bmapView);
		// The map holds a single marker view, and clicking it opens navigation showing the spot's
		// coordinates.
		assertEquals(1, map.getChildCount());
		map.getChildAt(0).performClick();
		assertTrue(screenText(next(loc, BNavigatorActivity.class)).contains("（25.8921，114.9573）"));
		menu(a, 1);
		// Item 1 lists the sub-spots, and choosing the first starts a screen with entityId s11.
		assertArrayEquals(new CharSequence[] { "龙吟洞", "千佛壁" }, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("s11", started(a).getStringExtra("entityId"));
		menu(a, 2);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		StrategyActivity st = next(a, StrategyActivity.class);
		assertEquals("st1", st.getIntent().getStringExtra("entityId"));
		menu(a, 3);
		// The share intent is started asynchronously, so the test waits for it.
		until(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent share = started(a);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		String t = share.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(t, t.contains("翠微岩") && t.endsWith("fileName=gzdy-1.0.apk"));
	}

	@Test
	public void placeWaitsForAFixAndStopsLocatingWhenClosed() {
		// The location extra is a latitude and longitude pair.
		Intent i = new Intent(app(), ScenicLocationActivity.class).putExtra("location", new double[] { 25.8921, 114.9573 });
		// 页面已开、主线程还没跑（定位结果未到）
		ScenicLocationActivity loc = Robolectric.buildActivity(ScenicLocationActivity.class, i).create().start().resume().get();
		View marker = ((ViewGroup) loc.findViewById(R.id.bmapView)).getChildAt(0);
		marker.performClick(); // 还没定位到
		assertEquals("正在定位,请稍后再试", toast());
		assertNull(started(loc));
		// After idle the fix has arrived, and the navigation intent carries it as the start point.
		idle();
		marker.performClick();
		Intent n = started(loc);
		assertEquals(25.83, n.getDoubleExtra("start_lat", 0), 1e-9);
		assertEquals(114.93, n.getDoubleExtra("start_lng", 0), 1e-9);
		// 打开就关掉：关掉的页面不再收到定位
		SystemSettings.putString(app(), "LOCATION_LAT", "0");
		// LOCATION_LAT was set to 0 just before this page is opened and closed at once. If the
		// closed page still handled a later location result, the stored value would change, which
		// the final assertion rules out.
		Robolectric.buildActivity(ScenicLocationActivity.class, i).create().start().resume().pause().stop().destroy();
		idle();
		assertEquals("0", SystemSettings.getString(app(), "LOCATION_LAT"));
	}

	@Test
	public void streetViewGuideMapAndNavigation() {
		open(WelcomeActivity.class); // 初始化导航引擎
		ScenicInfoActivity a = spot("s1");
		tap(a, R.id.playvideo);
		assertEquals("全景 sv-cuiweiyan-01", screenText(next(a, StreeViewActivity.class)).trim());
		tap(a, R.id.map);
		MapTourGuide g = next(a, MapTourGuide.class);
		assertEquals(Constants.SERVER_PATH + "/pageWap.ews?p=guide_map",
				shadowOf((WebView) g.findViewById(R.id.tourGuideWeb)).getLastLoadedUrl());
		tap(a, R.id.roadTrip);
		BNavigatorActivity n = next(a, BNavigatorActivity.class);
		// The navigation target comes from the spot's coordinates.
		assertEquals(25.8921, n.getIntent().getDoubleExtra("end_lat", 0), 1e-9);
		assertEquals(114.9573, n.getIntent().getDoubleExtra("end_lng", 0), 1e-9);
		assertTrue(screenText(n).contains("终点：目的地（25.8921，114.9573）"));
	}
}
