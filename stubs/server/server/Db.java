// 替身：应用服务器（拿不到）的替代 StandInServer 的一部分。
package server;

import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 替身服务器的数据：data/*.json 的种子载入内存，按种类（文件里的数组名）与 id 存放；
 * 其余的键（version、weather 等）是配置。另有评价、点赞、收藏等共用的计算。
 */
final class Db {

	/** 实体类型码 → 种类 */
	static final Map<Integer, String> TYPES = Map.of(20001001, "scenic", 20001002, "hotel", 20001003, "restaurant",
			20001004, "relaxation", 20001005, "specialty", 20001006, "activity", 20001007, "share");

	static final Map<String, Map<String, JSONObject>> kinds = new HashMap<>();
	static final JSONObject config = new JSONObject();
	private static int seq;

	interface F {
		Object map(JSONObject o) throws JSONException;
	}

	static void load(Path dir) throws Exception {
		try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir, "*.json")) {
			for (Path f : ds) {
				JSONObject o = new JSONObject(Files.readString(f));
				for (Iterator<String> it = o.keys(); it.hasNext();) {
					String k = it.next();
					JSONArray a = o.optJSONArray(k);
					if (a == null) {
						config.put(k, o.get(k));
					} else {
						for (int i = 0; i < a.length(); i++) {
							add(k, a.getJSONObject(i));
						}
					}
				}
			}
		}
	}

	static Map<String, JSONObject> t(String kind) {
		return kinds.computeIfAbsent(kind, k -> new LinkedHashMap<>());
	}

	static Collection<JSONObject> all(String kind) {
		return t(kind).values();
	}

	static JSONObject get(String kind, String id) {
		return id == null ? null : t(kind).get(id);
	}

	/** 存入一条，没有 id 的给一个新 id */
	static JSONObject add(String kind, JSONObject o) throws JSONException {
		if (!o.has("id")) {
			o.put("id", kind + "-" + (++seq));
		}
		t(kind).put(o.getString("id"), o);
		return o;
	}

	static List<JSONObject> where(String kind, String key, Object value) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject o : all(kind)) {
			if (o.optString(key).equals(String.valueOf(value))) {
				l.add(o);
			}
		}
		return l;
	}

	/** 新的在前（同一秒内后存的在前） */
	static List<JSONObject> newest(Collection<JSONObject> c) {
		List<JSONObject> l = new ArrayList<>(c);
		Collections.reverse(l);
		l.sort(Comparator.comparing((JSONObject o) -> o.optString("createDate")).reversed());
		return l;
	}

	static JSONArray arr(Collection<JSONObject> c, F f) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject o : c) {
			a.put(f.map(o));
		}
		return a;
	}

	static JSONObject copy(JSONObject o) throws JSONException {
		return new JSONObject(o.toString());
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** 按类型码取实体：类型不在 allowed（空则任一已知类型）→ 实体类型错误，缺 id → 参数错，查无 → 数据不存在 */
	static JSONObject entity(int type, String id, Integer... allowed) {
		String kind = TYPES.get(type);
		if (kind == null || allowed.length > 0 && !List.of(allowed).contains(type)) {
			throw StandInServer.fail(30002008);
		}
		if (id == null) {
			throw StandInServer.fail(30001001);
		}
		JSONObject e = get(kind, id);
		if (e == null) {
			throw StandInServer.fail(30002006);
		}
		return e;
	}

	/** 某实体上的评价、点赞或收藏 */
	static List<JSONObject> on(String kind, int type, String id) {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject o : all(kind)) {
			if (o.optInt("entityType") == type && o.optString("entityId").equals(id)) {
				l.add(o);
			}
		}
		return l;
	}

	static boolean mine(String kind, JSONObject user, int type, String id) throws JSONException {
		if (user != null) {
			for (JSONObject o : on(kind, type, id)) {
				if (o.optString("customerId").equals(user.getString("id"))) {
					return true;
				}
			}
		}
		return false;
	}

	/** 对外的会员信息：没填姓名的以昵称代 */
	static JSONObject cust(String id) throws JSONException {
		JSONObject c = get("customer", id), o = new JSONObject().put("id", id);
		if (c != null) {
			String nick = c.optString("nickName"), name = c.optString("name");
			o.put("nickName", nick).put("icon", c.optString("icon")).put("name", name.isEmpty() ? nick : name);
		}
		return o;
	}

	static JSONArray appraises(int type, String id) throws JSONException {
		return arr(newest(on("appraise", type, id)), a -> new JSONObject().put("id", a.getString("id"))
				.put("customer", cust(a.optString("customerId"))).put("starLevel", a.optInt("starLevel"))
				.put("messages", a.optString("messages")).put("createDate", a.optString("createDate")));
	}

	/** 访问记录：访问数存在实体上，评价数与点赞数按所存的评价、点赞算 */
	static JSONObject rec(int type, JSONObject e) throws JSONException {
		JSONObject r = e.optJSONObject("accessRecords");
		r = r == null ? new JSONObject() : copy(r);
		String id = e.getString("id");
		List<JSONObject> ap = newest(on("appraise", type, id)), pr = newest(on("praise", type, id));
		r.put("accessNum", r.optInt("accessNum")).put("recommendIndex", r.optInt("recommendIndex"))
				.put("appraiseNum", ap.size()).put("praiseNum", pr.size());
		if (!ap.isEmpty()) {
			r.put("lastAppraiseDate", ap.get(0).optString("createDate"));
		}
		if (!pr.isEmpty()) {
			r.put("lastPraiseDate", pr.get(0).optString("createDate"));
		}
		return r;
	}

	/** 记一次访问 */
	static void visit(JSONObject e) throws JSONException {
		JSONObject r = e.optJSONObject("accessRecords");
		if (r == null) {
			e.put("accessRecords", r = new JSONObject());
		}
		r.put("accessNum", r.optInt("accessNum") + 1).put("lastAccessDate", now());
	}

	/** 实体连同访问记录、当前用户的收藏与点赞、最新评价（可评价的类型还有评价列表）、发布者 */
	static JSONObject dress(int type, JSONObject e, JSONObject user) throws JSONException {
		JSONObject o = copy(e);
		String id = e.getString("id");
		JSONArray ap = appraises(type, id);
		o.put("accessRecords", rec(type, e)).put("isCollect", mine("collect", user, type, id))
				.put("isPraise", mine("praise", user, type, id));
		if (ap.length() > 0) {
			o.put("newestAppraise", ap.get(0));
		}
		if (type == 20001001 || type == 20001006 || type == 20001007) {
			o.put("appraiseList", ap);
		}
		if (e.has("customerId")) {
			o.put("customer", cust(e.getString("customerId")));
		}
		return o;
	}
}
