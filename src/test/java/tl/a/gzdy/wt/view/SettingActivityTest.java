/*
 * Drives the settings screen through each of its entries: the two about pages, and feedback
 * through the evaluate screen with its empty and length checks. It also checks for updates against
 * the server's version, before and after lowering the stored version, and downloads the APK.
 * Sharing is tested as a text link and as a QR code that is decoded back, and the current location
 * is read. Feedback needs a logged-in user, so login comes before opening the screen.
 */
package tl.a.gzdy.wt.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StandInServer;
import tl.a.gzdy.wt.AppCase;
import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.SystemSettings;

/** 设置：关于、关于我们、意见反馈、检查更新与下载、分享（链接、二维码）、当前位置 */
public class SettingActivityTest extends AppCase {

	/** 点对话框的第 which 项 */
	private static void choose(int which) {
		// Clicks item which of the most recently shown dialog, then idles so any activity the
		// click starts is recorded before the caller checks it.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		idle();
	}

	@Test
	public void opensAboutScreens() {
		SettingActivity a = open(SettingActivity.class);
		tap(a, R.id.about);
		assertNotNull(byText(next(a, AboutActivity.class), "关于赣州旅游"));
		tap(a, R.id.about_we);
		assertNotNull(byText(next(a, AboutWe.class), "关于我们"));
	}

	@Test
	public void sendsFeedback() {
		// Logs in first; the server row checked at the end must carry customer id c1.
		login();
		SettingActivity s = open(SettingActivity.class);
		tap(s, R.id.opinion);
		EvaluateActivity a = next(s, EvaluateActivity.class);
		assertNotNull(byText(a, "意见反馈"));
		tap(a, R.id.evaluateBtn);
		assertEquals("请输入内容", toast());
		// 600 characters is over the 500 limit named in the expected toast.
		char[] tooLong = new char[600];
		Arrays.fill(tooLong, '长');
		type(a, R.id.evaluateContent, new String(tooLong));
		tap(a, R.id.evaluateBtn);
		assertEquals("输入长度不能大于500!", toast());
		// nanoTime makes the text unique, so the search of server rows below cannot match feedback
		// left by an earlier run.
		String text = "语音导览很好用 " + System.nanoTime();
		type(a, R.id.evaluateContent, text);
		tap(a, R.id.evaluateBtn);
		untilToast("提交成功，谢谢!");
		assertTrue(a.isFinishing());
		assertTrue(StandInServer.rows("feedback").stream()
				.anyMatch(f -> text.equals(f.optString("messages")) && "c1".equals(f.optString("customerId"))));
	}

	@Test
	public void checksForUpdateAndDownloadsTheApk() throws Exception {
		SettingActivity s = open(SettingActivity.class);
		tap(s, R.id.update);
		UpdateActivity same = next(s, UpdateActivity.class);
		untilToast("暂无新版本!"); // 已是服务器的版本 1.0
		tap(same, "立即更新");
		assertEquals("暂无新版本!", toast());
		// With no newer version, the update button only toasts and starts nothing.
		assertNull(started(same));

		SystemSettings.putString(app(), "version", "0.9"); // 装的是旧版
		tap(s, R.id.update);
		UpdateActivity a = next(s, UpdateActivity.class);
		untilToast("检测到新版本");
		assertEquals("1.0", ((TextView) a.findViewById(R.id.newVersion)).getText().toString());
		// Tapping update here opens a dialog, and its positive button is clicked next to start the
		// download.
		tap(a, "立即更新");
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent[] install = new Intent[1];
		// A one-element array lets the lambda store the intent it saw, since a lambda cannot
		// assign a local variable.
		until(() -> (install[0] = started(a)) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals(Constants.ARCHIVE, install[0].getType());
		File apk = new File(install[0].getData().getPath());
		assertEquals(Constants.SAVE_PATH + "gzdy.apk", apk.getPath());
		// The saved file must be byte-identical to the APK file the server serves.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/gzdy-1.0.apk")), Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void sharesTheAppAsLinkOrQrCode() throws Exception {
		SettingActivity a = open(SettingActivity.class);
		tap(a, R.id.share);
		choose(0); // 分享链接
		Intent[] send = new Intent[1];
		until(() -> (send[0] = started(a)) != null);
		assertEquals(Intent.ACTION_SEND, send[0].getAction());
		assertTrue(send[0].getStringExtra(Intent.EXTRA_TEXT).endsWith(Constants.DATA_PATH + "gzdy-1.0.apk"));

		tap(a, R.id.share);
		choose(1); // 二维码
		ErWeiMa q = next(a, ErWeiMa.class);
		ImageView image = (ImageView) q.findViewById(R.id.erweima_image);
		// The QR bitmap may be set after the screen opens, so this waits for a BitmapDrawable
		// before reading pixels.
		until(() -> image.getDrawable() instanceof BitmapDrawable);
		Bitmap bm = ((BitmapDrawable) image.getDrawable()).getBitmap();
		// Pixels are copied into an ARGB int array for ZXing's QR reader, which must decode the
		// same download link that the text share sent.
		int[] px = new int[bm.getWidth() * bm.getHeight()];
		bm.getPixels(px, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
		String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), px)))).getText();
		assertEquals(Constants.DATA_PATH + "gzdy-1.0.apk", url);
	}

	@Test
	public void showsTheCurrentLocation() {
		SettingActivity a = open(SettingActivity.class);
		// The click goes to the label's parent, which holds the listener; performClick returns
		// true only when a click listener ran.
		assertTrue(((android.view.View) byText(a, "获取当前位置").getParent()).performClick());
		idle();
		String info = ((TextView) a.findViewById(R.id.locationInfo)).getText().toString();
		// The screen shows six decimals while the stored settings keep the short form.
		assertTrue(info, info.contains("纬度：25.830000 经度：114.930000"));
		assertEquals("25.83", SystemSettings.getString(a, "LOCATION_LAT"));
		assertEquals("114.93", SystemSettings.getString(a, "LOCATION_LNG"));
	}
}
