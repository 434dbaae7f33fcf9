// 替身：应用的服务器（拿不到）与新浪天气接口的替代，见下方类注释。
package server;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * 替身：应用的服务器（Constants.SERVER_PATH，拿不到）与新浪天气接口。
 * JDK HttpServer 只听 127.0.0.1，经 http.proxyHost/http.proxyPort 接收任意主机的请求：
 * /accessAll.ews 的各 cmd、/access.ews?cmd=getImage、/upload.do、/update/ 下的视频、
 * 导览图页、支付宝页、/leichebiao/table.html 与 /weather/forecast。数据来自 data/*.json 的种子。
 */
public final class StandInServer {

	/** 一个 cmd：返回 JSONObject、JSONArray、String，或 null（result 为 ""） */
	interface Cmd {
		Object run(Req r) throws Exception;
	}

	/** 失败的结果码 */
	static final class Fail extends RuntimeException {
		final int code;

		Fail(int code) {
			super(String.valueOf(code));
			this.code = code;
		}
	}

	/** 一次请求：参数、上传的文件、会话用户、要设的 cookie */
	static final class Req {
		final Map<String, String> params = new HashMap<>();
		final Map<String, List<String[]>> files = new HashMap<>();
		JSONObject user;
		String cookie;

		/** 空、"null" 与没有都当缺 */
		String p(String k) {
			String v = params.get(k);
			return v == null || v.isEmpty() || v.equals("null") ? null : v;
		}

		String need(String k) {
			String v = p(k);
			if (v == null) {
				throw fail(30001001);
			}
			return v;
		}

		int num(String k) {
			try {
				return Integer.parseInt(need(k).trim());
			} catch (NumberFormatException e) {
				throw fail(30001001);
			}
		}
	}

	static final Map<String, Cmd> CMDS = new HashMap<>();
	/** 须已登录的 cmd */
	static final Set<String> SESSION = Set.of("praise", "appraise", "customerCollect", "collectList", "getMyShare",
			"delMyShare", "share", "sign", "modifyIcon", "modifyNickName", "placeAnOrder", "getPaying",
			"getPayingByPaid", "getPayingByUnpaid", "payRequest", "evaluateIndent");
	static final SecureRandom RND = new SecureRandom();
	static final Pattern SAFE = Pattern.compile("[A-Za-z0-9._-]+");
	/** 上传的文件：新名 → 内容 */
	static final Map<String, byte[]> uploads = new HashMap<>();
	static Path home;
	private static HttpServer http;

	static Fail fail(int code) {
		return new Fail(code);
	}

	/** 启动（每个 JVM 一次，再调只返回端口），并把 http 代理设置指向它 */
	public static synchronized int start() {
		if (http == null) {
			try {
				home = home();
				Db.load(home.resolve("data"));
				Accounts.add(CMDS);
				Places.add(CMDS);
				Shares.add(CMDS);
				Tickets.add(CMDS);
				http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
				http.createContext("/", StandInServer::handle);
				http.start();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		int port = http.getAddress().getPort();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		System.clearProperty("http.nonProxyHosts");
		return port;
	}

	public static void main(String[] args) {
		System.out.println("stand-in server: 127.0.0.1:" + start());
	}

	/** 测试用：把订单置为已支付（支付替身永远答未支付） */
	public static synchronized boolean setPaid(String payingId) throws JSONException {
		return Tickets.pay(payingId);
	}

	/** 测试用：最近发给这个手机号的短信验证码 */
	public static synchronized String smsCode(String phone) {
		return Accounts.smsCode(phone);
	}

	/** 测试用：设服务器上的版本号（config.json 的 version），返回原来的，以便测试后还原 */
	public static synchronized String setVersion(String appVersion) throws JSONException {
		JSONObject v = Db.config.getJSONObject("version");
		String old = v.getString("appVersion");
		v.put("appVersion", appVersion);
		return old;
	}

	/** 测试用：服务器现存的某种数据（scenic、share、appraise、praise、collect、sign、orders、customer…） */
	public static synchronized List<JSONObject> rows(String kind) {
		return new ArrayList<>(Db.all(kind));
	}

	private static Path home() {
		String p = System.getProperty("standin.home");
		Path h = p != null ? Paths.get(p) : Paths.get(System.getProperty("user.dir"), "stubs", "server");
		if (!Files.isDirectory(h)) {
			try { // 类在 target/test-classes 下
				h = Paths.get(StandInServer.class.getProtectionDomain().getCodeSource().getLocation().toURI())
						.resolve("../../stubs/server").normalize();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return h;
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			synchronized (StandInServer.class) {
				route(ex);
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply(ex, 500, "text/plain", "error".getBytes());
		} finally {
			ex.close();
		}
	}

	private static void route(HttpExchange ex) throws Exception {
		URI u = ex.getRequestURI();
		String path = u.getPath() == null ? "/" : u.getPath();
		Req r = new Req();
		query(u.getRawQuery(), r.params);
		body(ex, r);
		if (path.endsWith("/accessAll.ews") && "alipay".equals(r.p("cmd"))) {
			html(ex, Tickets.alipay(r.p("PAYING_ID")));
		} else if (path.endsWith("/accessAll.ews")) {
			for (String c : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
				Matcher m = Pattern.compile("JSESSIONID=([^;\\s]+)").matcher(c);
				if (m.find()) {
					r.user = Accounts.current(m.group(1));
				}
			}
			JSONObject o = api(r);
			if (r.cookie != null) {
				ex.getResponseHeaders().add("Set-Cookie", r.cookie);
			}
			reply(ex, 200, "application/json;charset=UTF-8", o.toString().getBytes(StandardCharsets.UTF_8));
		} else if (path.endsWith("/access.ews") && "getImage".equals(r.p("cmd"))) {
			file(ex, r.p("fileName"));
		} else if (path.startsWith("/update/")) {
			file(ex, path.substring(8));
		} else if (path.endsWith("/upload.do")) {
			reply(ex, 200, "application/json;charset=UTF-8", upload(r).toString().getBytes(StandardCharsets.UTF_8));
		} else if (path.endsWith("/pageWap.ews") && "guide_map".equals(r.p("p"))) {
			html(ex, guideMap());
		} else if (path.equals("/leichebiao/table.html")) {
			html(ex, timetable());
		} else if (path.equals("/weather/forecast")) {
			reply(ex, 200, "application/json;charset=UTF-8", weather(r).toString().getBytes(StandardCharsets.UTF_8));
		} else {
			reply(ex, 404, "text/plain", "not found".getBytes());
		}
	}

	/** accessAll.ews：{"recode": 码, "result": 结果} */
	static JSONObject api(Req r) throws JSONException {
		int code = 30001000;
		Object result = "";
		try {
			String name = r.need("cmd");
			Cmd c = CMDS.get(name);
			if (c == null) {
				throw fail(30001001);
			}
			if (SESSION.contains(name) && r.user == null) {
				throw fail(30001003);
			}
			Object o = c.run(r);
			result = o == null ? "" : o;
		} catch (Fail f) {
			code = f.code;
		} catch (Exception e) {
			e.printStackTrace();
			code = 30001001;
		}
		return new JSONObject().put("recode", code).put("result", result);
	}

	private static void query(String q, Map<String, String> m) {
		if (q == null) {
			return;
		}
		for (String kv : q.split("&")) {
			int i = kv.indexOf('=');
			if (!kv.isEmpty()) {
				m.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
			}
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	/** 请求体：urlencoded 或 multipart（文件部分进 files：字段 → [原文件名, 内容(ISO-8859-1)]） */
	private static void body(HttpExchange ex, Req r) throws IOException {
		byte[] b = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (!type.startsWith("multipart/") || !bm.find()) {
			query(new String(b, StandardCharsets.UTF_8), r.params);
			return;
		}
		String all = new String(b, StandardCharsets.ISO_8859_1);
		for (String part : all.split(Pattern.quote("--" + bm.group(1)))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0) {
				continue;
			}
			String head = part.substring(0, h), data = part.substring(h + 4);
			data = data.endsWith("\r\n") ? data.substring(0, data.length() - 2) : data;
			Matcher n = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(head);
			Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			if (!n.find()) {
				continue;
			}
			if (f.find()) {
				r.files.computeIfAbsent(n.group(1), k -> new ArrayList<>()).add(new String[] { f.group(1), data });
			} else {
				r.params.put(n.group(1), new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	/** upload.do：每个文件存成新名，按字段名答回 */
	private static JSONObject upload(Req r) throws JSONException {
		JSONObject data = new JSONObject();
		for (Map.Entry<String, List<String[]>> e : r.files.entrySet()) {
			JSONArray names = new JSONArray();
			for (String[] f : e.getValue()) {
				Matcher x = Pattern.compile("\\.[A-Za-z0-9]{1,5}$").matcher(f[0]);
				String name = "up-" + Long.toHexString(RND.nextLong() & Long.MAX_VALUE) + (x.find() ? x.group() : ".jpg");
				uploads.put(name, f[1].getBytes(StandardCharsets.ISO_8859_1));
				names.put(name);
			}
			data.put(e.getKey(), names);
		}
		return data.length() == 0 ? new JSONObject().put("success", false)
				: new JSONObject().put("success", true).put("data", data);
	}

	/** 所存的文件：上传的或 files/ 下的种子文件；名字须 URL 安全 */
	static byte[] bytes(String name) throws IOException {
		if (name == null || !SAFE.matcher(name).matches()) {
			return null;
		}
		Path f = home.resolve("files").resolve(name);
		return uploads.containsKey(name) ? uploads.get(name) : Files.isRegularFile(f) ? Files.readAllBytes(f) : null;
	}

	private static void file(HttpExchange ex, String name) throws IOException {
		byte[] b = bytes(name);
		if (b == null) {
			reply(ex, 404, "text/plain", "not found".getBytes());
			return;
		}
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		String type = Map.of("png", "image/png", "jpg", "image/jpeg", "jpeg", "image/jpeg", "mp3", "audio/mpeg",
				"mp4", "video/mp4", "apk", "application/vnd.android.package-archive")
				.getOrDefault(ext, "application/octet-stream");
		reply(ex, 200, type, b);
	}

	private static void reply(HttpExchange ex, int status, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(b);
		}
	}

	static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
	}

	private static void html(HttpExchange ex, String page) throws IOException {
		reply(ex, 200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
	}

	/** 景区导览图：导览图与各景点的位置 */
	private static String guideMap() {
		StringBuilder b = new StringBuilder("<img style=\"width:100%\" src=\"/access.ews?cmd=getImage&fileName="
				+ Db.config.optString("guideMap") + "\"><ul>");
		for (JSONObject s : Db.all("scenic")) {
			b.append("<li>").append(s.optString("name")).append("（").append(s.optString("lat")).append(", ")
					.append(s.optString("lng")).append("）</li>");
		}
		return page("景区导览图", b.append("</ul>").toString());
	}

	/** 交通时刻表 */
	private static String timetable() throws JSONException {
		JSONObject t = Db.config.getJSONObject("timetable");
		StringBuilder b = new StringBuilder("<table border=\"1\">");
		JSONArray rows = new JSONArray().put(t.getJSONArray("head"));
		JSONArray body = t.getJSONArray("rows");
		for (int i = 0; i < body.length(); i++) {
			rows.put(body.get(i));
		}
		for (int i = 0; i < rows.length(); i++) {
			b.append("<tr>");
			for (int j = 0; j < rows.getJSONArray(i).length(); j++) {
				b.append(i == 0 ? "<th>" : "<td>").append(rows.getJSONArray(i).getString(j)).append(i == 0 ? "</th>" : "</td>");
			}
			b.append("</tr>");
		}
		return page(t.getString("title"), b.append("</table>").toString());
	}

	/** 天气：按城市所存的预报轮换，从 startday 起取 lenday 天 */
	private static JSONObject weather(Req r) throws JSONException {
		JSONArray pattern = Db.config.getJSONObject("weather").optJSONArray(String.valueOf(r.p("city")));
		JSONArray cities = new JSONArray();
		JSONObject o = new JSONObject().put("data", new JSONObject().put("city", cities));
		if (pattern == null) {
			return o;
		}
		int start = r.p("startday") == null ? 0 : Integer.parseInt(r.p("startday"));
		int len = r.p("lenday") == null ? 1 : Integer.parseInt(r.p("lenday"));
		JSONArray days = new JSONArray();
		for (int i = start; i < start + len; i++) {
			LocalDate d = LocalDate.now().plusDays(i);
			// Each day's entry is picked by its epoch day modulo the number of stored entries, so
			// a given date always gets the same canned values, whereas a live weather service
			// returns real forecasts for that day.
			JSONObject w = pattern.getJSONObject((int) (d.toEpochDay() % pattern.length()));
			days.put(new JSONObject().put("date", d.toString()).put("s1", w.getString("s2")).put("s2", w.getString("s2"))
					.put("t1", w.getString("t1")).put("t2", w.getString("t2")).put("d1", w.getString("WD"))
					.put("p1", w.getString("WS")));
			if (i == start) {
				int temp = (Integer.parseInt(w.getString("t1")) + Integer.parseInt(w.getString("t2"))) / 2;
				o.put("retData", new JSONObject().put("city", r.p("city")).put("date", d.toString())
						.put("time", LocalTime.now().withNano(0).withSecond(0).toString()).put("weather", w.getString("s2"))
						.put("temp", String.valueOf(temp)).put("l_tmp", w.getString("t2")).put("h_tmp", w.getString("t1"))
						.put("WD", w.getString("WD")).put("WS", w.getString("WS")));
			}
		}
		cities.put(new JSONObject().put("name", r.p("city")).put("days", new JSONObject().put("day", days)));
		return o;
	}
}
