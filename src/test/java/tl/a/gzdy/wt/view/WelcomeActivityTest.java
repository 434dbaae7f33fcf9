/*
 * Covers what the welcome screen does after its delay. It stores the location, starts the
 * navigation engine, checks the server version, and then goes to the guide on first run or to the
 * home pager afterwards. Newer versions bring up a dialog: a minor one can be cancelled, and a
 * major one downloads the package and opens it for install.
 */
package tl.a.gzdy.wt.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.baidu.navisdk.BaiduNaviManager;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StandInServer;
import tl.a.gzdy.wt.AppCase;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.SystemSettings;

public class WelcomeActivityTest extends AppCase {

	/** 欢迎页停 2.5 秒后查版本，再往下走 */
	private static WelcomeActivity welcome() {
		WelcomeActivity w = open(WelcomeActivity.class);
		// Moves the clock past the welcome screen's 2.5 second pause, so the version check runs.
		advance(2500);
		return w;
	}

	private static Intent waitStart(WelcomeActivity w) {
		// A one-element array lets the lambda store the intent it found; polling stops at the
		// first non-null started intent, which is returned.
		Intent[] i = new Intent[1];
		until(() -> (i[0] = started(w)) != null);
		return i[0];
	}

	/** 定位存下、导航引擎启动；版本不新：头一次进引导页，以后进首页 */
	@Test
	public void firstRunOpensTheGuideLaterRunsTheHomePage() {
		WelcomeActivity w = welcome();
		// 25.83 and 114.93 are LocationClient's coordinates when the gzdy.location.lat and
		// gzdy.location.lng system properties are unset.
		assertEquals("25.83", SystemSettings.getString(w, Constants.LOCATION_LAT));
		assertEquals("114.93", SystemSettings.getString(w, Constants.LOCATION_LNG));
		// BaiduNaviManager reports true only after initEngine has run, so this proves the welcome
		// screen started the engine.
		assertTrue(BaiduNaviManager.getInstance().checkEngineStatus(w));
		assertEquals(GuidanceActivity.class.getName(), waitStart(w).getComponent().getClassName());
		assertTrue(w.isFinishing());

		// Once LOAD_GUIDANCE is true, the next run skips the guide and opens HomePager.
		SystemSettings.putBoolean(app(), Constants.LOAD_GUIDANCE, true);
		WelcomeActivity again = welcome();
		assertEquals(HomePager.class.getName(), waitStart(again).getComponent().getClassName());
	}

	/** 新的小版本可取消后照常进入；新的大版本下载安装包并交给安装 */
	@Test
	public void newerVersionAsksToUpdate() throws Exception {
		// setVersion returns the version it replaced, and the finally block puts it back so later
		// tests see the seeded version.
		String seeded = StandInServer.setVersion("1.5");
		try {
			WelcomeActivity w = welcome();
			// 1.5 counts as a minor update, while 2.0 below counts as a major one.
			untilToast("小版本更新!");
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("赣州旅游导览 1.0：景点、美食、住宿与分享。", shadowOf(ask).getMessage().toString());
			// Cancelling the minor-update dialog lets the app continue to the guide as usual.
			ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			assertEquals(GuidanceActivity.class.getName(), waitStart(w).getComponent().getClassName());

			StandInServer.setVersion("2.0");
			WelcomeActivity big = welcome();
			untilToast("检测到大版本更新!");
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Accepting the major update ends in an ACTION_VIEW intent of type Constants.ARCHIVE.
			// Its file must match the server's package byte for byte.
			Intent install = waitStart(big);
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals(Constants.ARCHIVE, install.getType());
			assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/gzdy-1.0.apk")),
					Files.readAllBytes(Paths.get(install.getData().getPath())));
		} finally {
			StandInServer.setVersion(seeded);
		}
	}
}
