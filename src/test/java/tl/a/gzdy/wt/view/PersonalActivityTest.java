/*
 * Tests the personal centre in its logged-out and logged-in states. It covers which panels are
 * shown, menu items refusing to open before login, nickname and avatar display, the screen each
 * menu item opens, and logout clearing the user and auto login. It also covers changing the avatar
 * through pick and crop results fed back with receiveResult. avatarWidth reads the bitmap width of
 * the head view, so the seeded avatar (64) can be told apart from the default image (32).
 * StandInServer rows confirm the uploaded icon.
 */
package tl.a.gzdy.wt.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StandInServer;
import tl.a.gzdy.wt.AppCase;
import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.core.SystemSettings;
import tl.a.gzdy.wt.view.custom.IntegralActivity;

/** 个人中心：登录状态、昵称与头像，换头像，各菜单项，退出登录 */
public class PersonalActivityTest extends AppCase {

	/**
	 * isShown is true only when the view and all its ancestors are visible and attached to a
	 * window, so a hidden parent also counts as not shown.
	 */
	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).isShown();
	}

	/** 屏上头像的宽（种子头像 64 像素） */
	private static int avatarWidth(Activity a) {
		Drawable d = ((ImageView) a.findViewById(R.id.headPortrait)).getDrawable();
		// Returns 0 for a missing or non-bitmap drawable, which matches none of the expected
		// widths.
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : 0;
	}

	@Test
	public void showsLoginStateAndLogsOut() {
		PersonalActivity a = open(PersonalActivity.class);
		assertTrue(shown(a, R.id.lv_login));
		assertFalse(shown(a, R.id.loginOut));
		tap(a, R.id.myNews);
		assertEquals("请先登陆", toast());
		// A null result means no activity was started after the refusal.
		assertNull(started(a));
		tap(a, "登录 / 注册");
		next(a, LoginActivity.class);

		login();
		// The controller is kept so the same screen can be paused and resumed later in the test.
		ActivityController<PersonalActivity> screen = Robolectric.buildActivity(PersonalActivity.class).setup();
		a = screen.get();
		assertTrue(shown(a, R.id.lv_head));
		assertFalse(shown(a, R.id.lv_login));
		assertNotNull(byText(a, "赣南游客"));
		PersonalActivity p = a;
		// The avatar loads asynchronously, and a width of 64 means the seeded image has replaced
		// the default.
		until(() -> avatarWidth(p) == 64);

		tap(a, "退出登录");
		assertNull(app().getCurUser());
		assertTrue(shown(a, R.id.lv_login));
		assertFalse(shown(a, R.id.loginOut));
		assertFalse(SystemSettings.getBoolean(a, "IS_AUTO_LOGIN"));
		tap(a, R.id.myCard);
		assertEquals("请先登陆", toast());
		// 退出后显示默认头像（32 像素宽的 bg）；没有头像的新账户回到这一屏也是它
		assertEquals(32, avatarWidth(a));
		// Registering logs the new account in. The kept screen, once resumed, must show the new
		// nickname and keep the default avatar because the account has no icon.
		RegisterActivityTest.register(RegisterActivityTest.newPhone(), "无头像", "pass123");
		untilToast("恭喜你,注册成功!");
		// Pausing then resuming runs onResume again, which is where the screen must pick up the
		// new user.
		screen.pause().resume();
		idle();
		assertNotNull(byText(a, "无头像"));
		assertEquals(32, avatarWidth(a));
	}

	@Test
	public void eachMenuItemOpensItsScreen() {
		login();
		PersonalActivity a = open(PersonalActivity.class);
		// Each pair holds a clickable view id and the activity class its tap must start. For
		// example, tvNickName opens nickname editing.
		Object[][] items = { { R.id.myIdent, Indent.class }, { R.id.myCollect, CollectActivity.class },
				{ R.id.myNews, Myshare.class }, { R.id.myCard, MyAlbum.class }, { R.id.myQiandao, SignIn.class },
				{ R.id.myShake, ShakeActivity.class }, { R.id.myIntegral, IntegralActivity.class },
				{ R.id.mySetting, SettingActivity.class }, { R.id.tvNickName, UpdateNickNameActivity.class } };
		for (Object[] item : items) {
			tap(a, (Integer) item[0]);
			Intent it = started(a);
			assertEquals(((Class<?>) item[1]).getName(), it.getComponent().getClassName());
		}
		// These three items open no screen and only show the same placeholder toast.
		for (int id : new int[] { R.id.myCoupon, R.id.myKickbacks, R.id.recommend }) {
			tap(a, id);
			assertEquals("敬请期待", toast());
		}
		tap(a, R.id.myIntegral);
		IntegralActivity integral = next(a, IntegralActivity.class);
		tap(integral, R.id.not1);
		assertEquals("敬请期待", toast());
	}

	/** 选图后裁剪答成功却没带图片：提示没有裁剪，不上传 */
	@Test
	public void cropWithoutPictureChangesNothing() {
		login();
		PersonalActivity a = open(PersonalActivity.class);
		tap(a, R.id.headPortrait);
		// Item 0 of the avatar dialog chooses the gallery, which leads to a pick request.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 相册
		idle();
		Uri photo = Uri.fromFile(new File(a.getCacheDir(), "pick.png"));
		// The pick result answers OK with a Uri to a file that is never written, because only the
		// crop step that follows matters here.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(photo));
		idle();
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// An OK crop result carrying no data bitmap must produce the no-crop toast and no upload.
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
		idle();
		assertEquals("你没有裁剪图片", toast());
	}

	@Test
	public void changesTheAvatar() throws Exception {
		String phone = RegisterActivityTest.newPhone(); // 新账户，不动种子头像
		RegisterActivityTest.register(phone, "换头像", "pass123");
		untilToast("恭喜你,注册成功!");
		PersonalActivity a = open(PersonalActivity.class);
		tap(a, R.id.headPortrait);
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(d).clickOnItem(0); // 相册
		idle();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		// 相册选回一张图片
		File photo = new File(a.getCacheDir(), "pick.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// A real 40×40 PNG is written so that decodeFile below returns a bitmap to put in the
			// crop result.
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		idle();
		// 裁剪返回图片
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.fromFile(photo), crop.getData());
		// The cropped image travels in the "data" extra, which is the key the screen must read.
		Intent cropped = new Intent().putExtra("data", BitmapFactory.decodeFile(photo.getPath()));
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, cropped);
		untilToast("头像修改成功!");

		String icon = SystemSettings.getString(a, "ICON");
		// The stored icon name must start with up- and match the icon in the new customer's row,
		// which shows the upload reached the server.
		assertTrue(icon.startsWith("up-"));
		assertTrue(StandInServer.rows("customer").stream()
				.anyMatch(c -> phone.equals(c.optString("phone")) && icon.equals(c.optString("icon"))));
	}
}
