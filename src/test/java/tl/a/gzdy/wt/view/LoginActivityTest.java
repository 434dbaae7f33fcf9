/*
 * Drives the login screen through its typed fields and the 登录 button. Correct credentials set the
 * current user, show a toast, finish the screen and store the account details in SystemSettings.
 * Empty fields are refused on the device, while wrong credentials show the server's message and
 * leave the screen open with no user set.
 */
package tl.a.gzdy.wt.view;

import static org.junit.Assert.*;

import org.junit.Test;

import tl.a.gzdy.wt.AppCase;
import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.core.SystemSettings;

/** 登录：服务器核对账号密码，存账号、密码、昵称、头像与自动登录，设当前用户 */
public class LoginActivityTest extends AppCase {

	@Test
	public void logsInAndStoresTheAccount() {
		LoginActivity a = open(LoginActivity.class);
		type(a, R.id.phoneNumber, PHONE);
		type(a, R.id.password, PASSWORD);
		tap(a, "登录");
		until(() -> app().getCurUser() != null);
		assertEquals("c1", app().getCurUser().id);
		assertEquals("登录成功!", toast());
		assertTrue(a.isFinishing());
		assertEquals(PHONE, SystemSettings.getString(a, "ACCOUNT_VALUE"));
		assertEquals(PASSWORD, SystemSettings.getString(a, "PASSWORD_VALUE"));
		assertEquals("赣南游客", SystemSettings.getString(a, "NICK_NAME"));
		assertEquals("avatar1.png", SystemSettings.getString(a, "ICON"));
		assertTrue(SystemSettings.getBoolean(a, "IS_AUTO_LOGIN"));
	}

	@Test
	public void refusesEmptyFieldsAndShowsTheServersMessage() {
		LoginActivity a = open(LoginActivity.class);
		type(a, R.id.phoneNumber, "");
		// Empty fields are checked before any request is made, so toast() can be read at once
		// without waiting.
		tap(a, "登录");
		assertEquals("手机号码不能为空!", toast());
		type(a, R.id.phoneNumber, PHONE);
		type(a, R.id.password, "");
		tap(a, "登录");
		assertEquals("密码不能为空!", toast());
		type(a, R.id.password, "wrong1");
		tap(a, "登录");
		// A wrong password needs a server round trip, so the test waits for the toast instead of
		// reading it immediately.
		untilToast("密码错误");
		type(a, R.id.phoneNumber, "13899999999");
		tap(a, "登录");
		untilToast("会员用户不存在");
		assertNull(app().getCurUser());
		assertFalse(a.isFinishing());
	}
}
