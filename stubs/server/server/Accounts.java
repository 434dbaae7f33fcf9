// 替身：应用服务器（拿不到）的替代 StandInServer 的一部分。
package server;

import static server.StandInServer.fail;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import server.StandInServer.Cmd;
import server.StandInServer.Req;

/** 账户：注册、登录与会话、改密码的短信验证码、昵称与头像、意见反馈、版本 */
final class Accounts {

	/** 会话 id → 会员 id */
	static final Map<String, String> sessions = new HashMap<>();
	/** 手机号 → 验证码与发出时间 */
	static final Map<String, Object[]> captchas = new HashMap<>();

	static void add(Map<String, Cmd> m) {
		m.put("registerAppCustomer", r -> {
			String phone = r.need("ACCOUNT_VALUE"), pwd = r.need("PASSWORD_VALUE"), nick = r.need("NICK_NAME");
			if (byPhone(phone) != null) {
				throw fail(30002004);
			}
			return user(r, Db.add("customer", new JSONObject().put("phone", phone).put("password", pwd)
					.put("nickName", nick).put("icon", "").put("name", "").put("status", 10001000).put("createDate", Db.now())));
		});
		m.put("login", r -> {
			JSONObject c = byPhone(r.need("ACCOUNT_VALUE"));
			if (c == null) {
				throw fail(30002001);
			}
			if (c.getInt("status") != 10001000) {
				throw fail(30002002);
			}
			if (!c.getString("password").equals(r.p("PASSWORD_VALUE"))) {
				throw fail(30002003);
			}
			return user(r, c);
		});
		m.put("sendCaptchaByModifyPWD", r -> {
			String phone = r.need("ACCOUNT_VALUE");
			if (byPhone(phone) == null) {
				throw fail(30002001);
			}
			String code = String.format("%06d", StandInServer.RND.nextInt(1000000));
			captchas.put(phone, new Object[] { code, System.currentTimeMillis() });
			return new JSONObject().put("code", code);
		});
		// 送来的验证码须是十分钟内给这个号发的那个，用过即废
		m.put("modifyPWD", r -> {
			String phone = r.need("ACCOUNT_VALUE"), pwd = r.need("PASSWORD_VALUE");
			JSONObject c = byPhone(phone);
			if (c == null) {
				throw fail(30002001);
			}
			Object[] k = captchas.remove(phone);
			if (k == null || !k[0].equals(r.p("CAPTCHA")) || System.currentTimeMillis() - (Long) k[1] > 600_000) {
				throw fail(30001003);
			}
			c.put("password", pwd);
			return "";
		});
		m.put("modifyNickName", r -> {
			r.user.put("nickName", r.need("NICK_NAME"));
			return null;
		});
		m.put("modifyIcon", r -> {
			String icon = r.need("ICON");
			if (StandInServer.bytes(icon) == null) {
				throw fail(30002006);
			}
			r.user.put("icon", icon);
			return null;
		});
		m.put("opinionFeedBack", r -> Db.add("feedback", new JSONObject().put("messages", r.need("MESSAGES"))
				.put("customerId", r.user == null ? null : r.user.getString("id")).put("createDate", Db.now())).getString("id"));
		m.put("getVersion", r -> Db.config.getJSONObject("version"));
	}

	static JSONObject byPhone(String phone) {
		return Db.where("customer", "phone", phone).stream().findFirst().orElse(null);
	}

	static JSONObject current(String sid) {
		return Db.get("customer", sessions.get(sid));
	}

	static String smsCode(String phone) {
		Object[] k = captchas.get(phone);
		return k == null ? null : (String) k[0];
	}

	/** 建会话并设 cookie，答回会员与其常用联系人 */
	private static JSONObject user(Req r, JSONObject c) throws JSONException {
		String sid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		String id = c.getString("id");
		sessions.put(sid, id);
		r.cookie = "JSESSIONID=" + sid + "; Path=/";
		return new JSONObject().put("id", id).put("nickName", c.optString("nickName")).put("phone", c.getString("phone"))
				.put("icon", c.optString("icon")).put("sessionId", sid)
				.put("contactsList", Db.arr(Db.where("contacts", "customerId", id), Db::copy));
	}
}
