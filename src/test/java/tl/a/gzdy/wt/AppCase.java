/*
 * Shared base for the app's Robolectric tests. It starts the test server once per test class,
 * opens screens with extras the way callers do, and finds views by visible text to click them. It
 * advances the main looper and polls until server replies have been applied. Most helpers call
 * idle after acting, so queued main-thread work such as click handlers and posted callbacks runs
 * before the next assertion. login drives the real login screen and blocks until the application
 * holds a current user.
 */
package tl.a.gzdy.wt;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.Serializable;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;
import tl.a.gzdy.wt.core.ApplicationManager;
import tl.a.gzdy.wt.view.LoginActivity;

/** 作业测试公用：替身服务器、按用户的方式开屏与点按、等服务器的回答落地 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

	/** 种子账户（stubs/server/data/accounts.json） */
	public static final String PHONE = "13800000001", PASSWORD = "123456";

	@BeforeClass
	public static void startServer() {
		StandInServer.start();
	}

	public static ApplicationManager app() {
		// The cast assumes the manifest declares ApplicationManager as the application class.
		return (ApplicationManager) RuntimeEnvironment.getApplication();
	}

	/** 像调用方那样带 extras 打开一屏（key, value 成对） */
	public static <T extends Activity> T open(Class<T> screen, Object... extras) {
		Intent intent = new Intent(app(), screen);
		// Extras come as key/value pairs, so an odd count throws ArrayIndexOutOfBoundsException
		// and a non-String key throws ClassCastException.
		for (int i = 0; i < extras.length; i += 2) {
			String key = (String) extras[i];
			Object v = extras[i + 1];
			if (v instanceof String) intent.putExtra(key, (String) v);
			else if (v instanceof Integer) intent.putExtra(key, (Integer) v);
			else if (v instanceof Boolean) intent.putExtra(key, (Boolean) v);
			else if (v instanceof Double) intent.putExtra(key, (Double) v);
			else if (v instanceof double[]) intent.putExtra(key, (double[]) v);
			else if (v instanceof Bundle) intent.putExtras((Bundle) v);
			else intent.putExtra(key, (Serializable) v);
		}
		return open(screen, intent);
	}

	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup() drives the activity through create, start and resume and makes it visible; idle
		// then runs whatever those steps posted.
		T a = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return a;
	}

	/** 打开 from 刚启动的那一屏（须是 expected） */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = started(from);
		assertNotNull("没有启动新的一屏", intent);
		// A class mismatch fails here before the intent is used, so a test cannot silently open
		// the wrong screen.
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return open(expected, intent);
	}

	/** from 刚启动的 Intent（没有则 null） */
	public static Intent started(Activity from) {
		// Robolectric removes the intent it returns, so a second call sees the next start or null.
		return shadowOf(from).getNextStartedActivity();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 让主线程的时钟前进 ms 毫秒 */
	public static void advance(long ms) {
		// Runs tasks that fall due within ms on the paused main looper, for example a delayed post
		// of 2000 ms needs advance(2000).
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** 运行主线程直到条件成立（服务器的回答落地），最多 10 秒 */
	public static void until(BooleanSupplier done) {
		// The deadline uses the wall clock, because server replies arrive on real background
		// threads rather than through the looper's fake clock.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (done.getAsBoolean()) return;
			// The condition is checked before the deadline, so a condition that becomes true on
			// the last pass still passes.
			assertTrue("等待超时", System.currentTimeMillis() < end);
			try {
				// The short sleep gives network threads time to post their results before the next
				// idle.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** 等到出现这条提示 */
	public static void untilToast(String text) {
		// Only the most recent toast counts, so if another toast shows after this text, the wait
		// runs until timeout.
		until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** 屏上文字正好是 text 的那个 View */
	public static View byText(Activity a, String text) {
		View v = find(a.getWindow().getDecorView(), text);
		assertNotNull("屏上没有：" + text, v);
		return v;
	}

	private static View find(View v, String text) {
		// The search is depth-first in child order and returns the first visible TextView whose
		// trimmed text is equal; a Button qualifies because it is a TextView.
		if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString().trim())) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) return f;
			}
		}
		return null;
	}

	/** 点屏上写着 text 的控件 */
	public static void tap(Activity a, String text) {
		// performClick returns true only when a click listener ran, so tapping plain text with no
		// listener fails the test.
		assertTrue(byText(a, text).performClick());
		idle();
	}

	public static void tap(Activity a, int id) {
		assertTrue(a.findViewById(id).performClick());
		idle();
	}

	/**
	 * No idle follows, because setting text schedules nothing the callers wait on.
	 */
	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** 整屏可见的文字 */
	public static String screenText(Activity a) {
		StringBuilder sb = new StringBuilder();
		collect(a.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// A hidden group is skipped together with all of its children.
		if (!v.isShown()) return;
		// Each non-empty TextView adds one line, in depth-first order; some tests split on these
		// line breaks.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
		}
	}

	/** 活着的 Volley 网络线程数（每个请求队列四个） */
	public static long volleyThreads() {
		// The count is taken over all live JVM threads whose object is a Volley NetworkDispatcher.
		return Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t instanceof com.android.volley.NetworkDispatcher).count();
	}

	/** 经应用自己的登录页登录 */
	public static void login(String phone, String password) {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.phoneNumber, phone);
		type(login, R.id.password, password);
		tap(login, "登录");
		// With wrong credentials no user is ever set, so this wait fails with the timeout message
		// after 10 seconds.
		until(() -> app().getCurUser() != null);
	}

	public static void login() {
		login(PHONE, PASSWORD);
	}
}
