/*
 * Registers a fresh account, opens the nickname editor from the personal page, and checks that the
 * field is prefilled. A blank name is rejected; a new name is saved on the server, closes the
 * editor and shows up on the personal page.
 */
package tl.a.gzdy.wt.view;

import static org.junit.Assert.*;

import org.junit.Test;

import server.StandInServer;
import tl.a.gzdy.wt.AppCase;
import tl.a.gzdy.wt.R;

/** 修改昵称：从个人中心进入，服务器存新昵称，个人中心显示它 */
public class UpdateNickNameActivityTest extends AppCase {

	@Test
	public void changesTheNickName() {
		String phone = RegisterActivityTest.newPhone(); // 新账户，不动种子昵称
		RegisterActivityTest.register(phone, "旧昵称", "pass123");
		untilToast("恭喜你,注册成功!");
		PersonalActivity p = open(PersonalActivity.class);
		tap(p, R.id.tvNickName);
		UpdateNickNameActivity a = next(p, UpdateNickNameActivity.class);
		assertEquals("旧昵称", ((android.widget.EditText) a.findViewById(R.id.edNickName)).getText().toString());

		// A single space is treated like an empty name and rejected with a toast.
		type(a, R.id.edNickName, " ");
		tap(a, "保存");
		assertEquals("昵称不能为空", toast());
		type(a, R.id.edNickName, "章江行者");
		tap(a, "保存");
		untilToast("昵称修改成功!");
		// A successful save closes the editor.
		assertTrue(a.isFinishing());
		// The server's customer rows are searched by this account's phone number, so the seeded
		// rows are not matched.
		assertTrue(StandInServer.rows("customer").stream()
				.anyMatch(c -> phone.equals(c.optString("phone")) && "章江行者".equals(c.optString("nickName"))));
		// A freshly opened personal page must show the new nickname.
		assertNotNull(byText(open(PersonalActivity.class), "章江行者"));
	}
}
