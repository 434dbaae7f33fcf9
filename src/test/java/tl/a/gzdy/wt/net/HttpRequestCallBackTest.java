/*
 * Calls send on an AboutWe screen against the test server and waits until the callback reports
 * either success or failure. The tests check how the result is converted to the requested type,
 * the loading dialog's final progress, and the error codes and toasts for a server error, a
 * non-JSON reply and a refused connection. Favourites are checked by reading the server's collect
 * rows directly.
 */
package tl.a.gzdy.wt.net;

import static org.junit.Assert.*;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;
import tl.a.gzdy.wt.AppCase;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.utils.CreateNewFile;
import tl.a.gzdy.wt.view.AboutWe;

/** 应用自己的网络路径：BaseFragmentActivity.send → HttpRequestCallBack，对着替身服务器 */
public class HttpRequestCallBackTest extends AppCase {

	/** 一次 send 的结果：成功的值或失败的码 */
	private static Object[] send(String url, Class<?> type, String... kv) {
		// Each call without a screen opens a new AboutWe, so no dialog or state carries over
		// between sends.
		return send(open(AboutWe.class), url, type, kv);
	}

	private static Object[] send(AboutWe a, String url, Class<?> type, String... kv) {
		Map<String, String> params = new HashMap<String, String>();
		// Arguments are read as key/value pairs; an odd count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < kv.length; i += 2) params.put(kv[i], kv[i + 1]);
		// A final array lets the anonymous callback store results: slot 0 holds the success value
		// and slot 1 the failure code.
		Object[] got = new Object[2];
		a.send(url, CreateNewFile.tempFileName(), params, new CallBack(type) {
			@Override
			public void onSuccess(Object t) {
				got[0] = t;
			}

			@Override
			public void onFailure(Integer errorCode) {
				got[1] = errorCode;
			}
		});
		// The wait ends on whichever slot is filled first; a call that never calls back fails
		// after 10 seconds.
		until(() -> got[0] != null || got[1] != null);
		return got;
	}

	private static boolean collected() {
		// Reads the server's stored rows, so the check does not depend on what the app shows.
		for (JSONObject c : StandInServer.rows("collect")) {
			if (c.optString("customerId").equals("c1") && c.optString("entityId").equals("h1")) return true;
		}
		return false;
	}

	/** 成功时按结果类型交出 result：JSONObject、JSONArray、String，类型为 null 时交出 "" */
	@Test
	public void successHandsOnTheResultAsItsType() throws Exception {
		assertEquals("1.0", ((JSONObject) send(Constants.ACCESS_PATH, JSONObject.class, "cmd", "getVersion")[0]).getString("appVersion"));
		assertTrue(((JSONArray) send(Constants.ACCESS_PATH, JSONArray.class, "cmd", "getAllScenic")[0]).length() > 0);
		String id = (String) send(Constants.ACCESS_PATH, String.class, "cmd", "opinionFeedBack", "MESSAGES", "路标不清")[0];
		boolean stored = false;
		// The |= collects a match across all feedback rows, so the order of rows does not matter.
		for (JSONObject f : StandInServer.rows("feedback")) stored |= f.getString("id").equals(id) && f.getString("messages").equals("路标不清");
		assertTrue(stored);
		assertNull(toast());

		login();
		boolean before = collected();
		String[] collect = { "cmd", "customerCollect", "ENTITY_ID", "h1", "ENTITY_TYPE", "20001002" };
		// With a null type, success hands on "" rather than null, which is also what lets the wait
		// in send end.
		assertEquals("", send(Constants.ACCESS_PATH, null, collect)[0]);
		// The same command flips the stored state, so the test compares with the earlier state
		// instead of assuming one; the second send puts it back.
		assertNotEquals(before, collected());
		send(Constants.ACCESS_PATH, null, collect); // 还原
		assertEquals(before, collected());
	}

	/** 回答读完时加载框的进度是 100（百分比） */
	@Test
	public void progressReachesAHundred() {
		AboutWe a = open(AboutWe.class);
		send(a, Constants.ACCESS_PATH, JSONObject.class, "cmd", "getVersion");
		// getDialog() returns the screen's loading dialog, which is still readable after the reply
		// has been handled.
		assertEquals(100, a.getDialog().getProgress());
	}

	/** 失败码提示并交给 onFailure；答非 JSON 只交 30001001；连不上交 30001009 */
	@Test
	public void failuresAreHandedOn() throws Exception {
		assertEquals(30002003, send(Constants.ACCESS_PATH, JSONObject.class, "cmd", "login", "ACCOUNT_VALUE", PHONE, "PASSWORD_VALUE", "wrong")[1]);
		// A server error code also shows the server's message as a toast.
		assertEquals("密码错误", toast());
		// The toast is cleared so the later assertNull checks see only toasts from their own
		// sends.
		ShadowToast.reset();

		assertEquals(30001001, send(Constants.SERVER_PATH + "/leichebiao/table.html", JSONObject.class, "cmd", "getVersion")[1]);
		assertNull(toast());

		// The socket is closed when the try ends, so the port number is known and nothing is
		// listening on it when the request runs.
		try (ServerSocket s = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(s.getLocalPort()));
		}
		try {
			assertEquals(30001009, send(Constants.ACCESS_PATH, JSONObject.class, "cmd", "getVersion")[1]);
		} finally {
			// The server is started again even if the assertion fails, so the proxy setting does
			// not break later tests.
			StandInServer.start();
		}
		assertNull(toast());
	}
}
