/*
 * Registers a fresh phone number, then resets its password from the login screen's "forgot
 * password" link using the SMS code the server recorded for that phone. A wrong code is refused
 * first, and the new password must then work for login. A phone number with no account gets no
 * code.
 */
package tl.a.gzdy.wt.view;

import static org.junit.Assert.*;

import org.junit.Test;

import server.StandInServer;
import tl.a.gzdy.wt.AppCase;
import tl.a.gzdy.wt.R;

/** 忘记密码：发验证码、核对，新密码下次登录可用 */
public class ForgetActivityTest extends AppCase {

	@Test
	public void resetsThePasswordWithTheSmsCode() {
		String phone = RegisterActivityTest.newPhone();
		RegisterActivityTest.register(phone, "忘记者", "old123");
		untilToast("恭喜你,注册成功!");
		// Logging out after registering leaves the new phone stored, and ForgetActivity is
		// expected to prefill it in fTelephone.
		app().setCurUser(null);

		LoginActivity login = open(LoginActivity.class);
		tap(login, "忘记密码?");
		ForgetActivity a = next(login, ForgetActivity.class);
		assertEquals(phone, ((android.widget.EditText) a.findViewById(R.id.fTelephone)).getText().toString());
		tap(a, "获取验证码");
		untilToast("验证码已发送");
		String code = StandInServer.smsCode(phone);
		// The wrong code always differs from the real one: "111111" when the real code is
		// "000000", otherwise "000000".
		type(a, R.id.fCode, "000000".equals(code) ? "111111" : "000000");
		type(a, R.id.newPassword, "new456");
		tap(a, "确定");
		assertEquals("验证码错误", toast());
		type(a, R.id.fCode, code);
		tap(a, "确定");
		untilToast("密码修改成功");
		// After a successful reset the screen finishes itself.
		assertTrue(a.isFinishing());

		login(phone, "new456");
		assertEquals(phone, app().getCurUser().phone);
	}

	@Test
	public void unknownPhoneGetsNoCode() {
		ForgetActivity a = open(ForgetActivity.class);
		type(a, R.id.fTelephone, "13899999998");
		tap(a, "获取验证码");
		untilToast("会员用户不存在");
	}
}
