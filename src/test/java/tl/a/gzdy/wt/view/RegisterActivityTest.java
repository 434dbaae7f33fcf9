/*
 * Registers through the form with register, using newPhone to get a number unlikely to clash with
 * earlier runs. A new account is stored on the server and becomes the current user, with its
 * details in SystemSettings. An already registered phone is refused, no user is set, and the
 * screen stays open.
 */
package tl.a.gzdy.wt.view;

import static org.junit.Assert.*;

import org.junit.Test;

import server.StandInServer;
import tl.a.gzdy.wt.AppCase;
import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.core.SystemSettings;

/** 注册：新账户存到服务器并登录；已注册的手机号被拒 */
public class RegisterActivityTest extends AppCase {

	/** 每次运行不同的手机号 */
	static String newPhone() {
		// floorMod keeps the value between 0 and 99999999 even if nanoTime is negative. %08d pads
		// it to eight digits, so a remainder of 42 becomes 00000042 and the number is always
		// eleven characters long.
		return "139" + String.format("%08d", Math.floorMod(System.nanoTime(), 100000000L));
	}

	/** 经注册页注册 */
	static RegisterActivity register(String phone, String nick, String pwd) {
		RegisterActivity a = open(RegisterActivity.class);
		type(a, R.id.telephone, phone);
		type(a, R.id.nickname, nick);
		type(a, R.id.password, pwd);
		tap(a, R.id.btnRegister);
		return a;
	}

	@Test
	public void registersAndLogsIn() {
		// 这台手机上先登录过种子用户（存下了他的头像）
		login();
		String phone = newPhone();
		RegisterActivity a = register(phone, "新游客", "pass123");
		untilToast("恭喜你,注册成功!");
		assertTrue(a.isFinishing());
		assertEquals(phone, app().getCurUser().phone);
		assertTrue(StandInServer.rows("customer").stream().anyMatch(c -> phone.equals(c.optString("phone"))
				&& "新游客".equals(c.optString("nickName"))));
		assertEquals(phone, SystemSettings.getString(a, "ACCOUNT_VALUE"));
		assertEquals("pass123", SystemSettings.getString(a, "PASSWORD_VALUE"));
		assertEquals("新游客", SystemSettings.getString(a, "NICK_NAME"));
		// The seed user logged in first, so this checks that the stored icon was replaced with the
		// new user's icon rather than left over from before.
		assertEquals(app().getCurUser().icon, SystemSettings.getString(a, "ICON"));
		// 刚注册的用户可去预订（其常用联系人列表随登录而来）
		open(ReserveActivity.class, "entityId", "s1");
	}

	@Test
	public void refusesARegisteredPhone() {
		RegisterActivity a = register(PHONE, "又一个", "pass123");
		untilToast("手机号码已注册");
		assertNull(app().getCurUser());
		assertFalse(a.isFinishing());
	}
}
