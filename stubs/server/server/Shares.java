// 替身：应用服务器（拿不到）的替代 StandInServer 的一部分。
package server;

import static server.StandInServer.fail;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import server.StandInServer.Cmd;
import server.StandInServer.Req;

/** 分享与相册、点赞（每人一次）、评价、收藏、签到（每处一次） */
final class Shares {

	static void add(Map<String, Cmd> m) {
		m.put("getShareList", r -> Db.arr(Db.newest(Db.where("share", "type", type(r))), Shares::item));
		m.put("getShareDetails", r -> {
			JSONObject s = Db.entity(20001007, r.need("ID"));
			Db.visit(s);
			return Db.dress(20001007, s, r.user);
		});
		m.put("getMyShare", r -> {
			int type = type(r);
			return Db.arr(Db.newest(Db.where("share", "customerId", r.user.getString("id"))).stream()
					.filter(s -> s.optInt("type") == type).toList(), s -> Db.dress(20001007, s, r.user));
		});
		// 只能删自己的；其上的点赞、评价、收藏一并删去
		m.put("delMyShare", r -> {
			String id = r.need("ID");
			JSONObject s = Places.found(Db.get("share", id));
			if (!s.optString("customerId").equals(r.user.getString("id"))) {
				throw fail(30002009);
			}
			Db.t("share").remove(id);
			for (String kind : new String[] { "praise", "appraise", "collect" }) {
				for (JSONObject o : Db.on(kind, 20001007, id)) {
					Db.t(kind).remove(o.getString("id"));
				}
			}
			return "";
		});
		m.put("share", r -> {
			int type = type(r);
			JSONObject scenic = Db.entity(r.p("ENTITY_TYPE") == null ? 20001001 : r.num("ENTITY_TYPE"), r.need("ENTITY_ID"), 20001001);
			String pics = r.need("PICS");
			for (String p : pics.split(",")) {
				if (StandInServer.bytes(p) == null) {
					throw fail(30002006);
				}
			}
			return Db.add("share", link(r, 20001001, scenic.getString("id")).put("type", type).put("title", r.need("TITLE"))
					.put("messages", r.p("MESSAGES") == null ? "" : r.p("MESSAGES")).put("pics", pics)
					.put("entityName", scenic.optString("name")).put("accessRecords", new JSONObject())).getString("id");
		});
		m.put("praise", r -> {
			int type = r.num("TYPE");
			String id = Db.entity(type, r.need("ENTITY_ID"), 20001001, 20001006, 20001007).getString("id");
			if (Db.mine("praise", r.user, type, id)) {
				throw fail(30002007);
			}
			return Db.add("praise", link(r, type, id)).getString("id");
		});
		m.put("appraise", r -> appraise(r, r.num("TYPE")));
		m.put("evaluateIndent", r -> {
			appraise(r, 20001001);
			return null;
		});
		m.put("appraiseList", r -> {
			int type = r.num("APPRAISE_TYPE");
			return Db.appraises(type, Db.entity(type, r.need("ENTITY_ID")).getString("id"));
		});
		// 收藏是开关：已收藏的再点就取消
		m.put("customerCollect", r -> {
			int type = r.num("ENTITY_TYPE");
			String id = Db.entity(type, r.need("ENTITY_ID"), 20001001, 20001002, 20001003, 20001004, 20001005).getString("id");
			for (JSONObject c : Db.on("collect", type, id)) {
				if (c.optString("customerId").equals(r.user.getString("id"))) {
					Db.t("collect").remove(c.getString("id"));
					return null;
				}
			}
			Db.add("collect", link(r, type, id));
			return null;
		});
		m.put("collectList", r -> {
			int type = r.num("COLLECT_TYPE");
			String kind = Db.TYPES.get(type);
			if (type < 20001001 || type > 20001005) {
				throw fail(30002008);
			}
			return Db.arr(Db.newest(Db.where("collect", "customerId", r.user.getString("id"))).stream()
					.filter(c -> c.optInt("entityType") == type && Db.get(kind, c.optString("entityId")) != null).toList(),
					c -> {
						JSONObject e = Db.get(kind, c.getString("entityId"));
						return Db.copy(c).put("customer", Db.cust(c.getString("customerId"))).put("entity", new JSONObject()
								.put("id", e.getString("id")).put("name", e.optString("name")).put("icon", e.optString("icon")));
					});
		});
		m.put("sign", r -> {
			int type = r.num("TYPE");
			String id = Db.entity(type, r.need("ENTITY_ID")).getString("id");
			for (JSONObject s : Db.where("sign", "customerId", r.user.getString("id"))) {
				if (s.optString("entityId").equals(id)) {
					throw fail(30002005);
				}
			}
			return Db.add("sign", link(r, type, id).put("messages", r.p("MESSAGES") == null ? "" : r.p("MESSAGES"))
					.put("pics", r.p("PICS") == null ? "" : r.p("PICS"))).getString("id");
		});
	}

	/** 分享类型：分享汇或景点美图 */
	private static int type(Req r) {
		int type = r.num("TYPE");
		if (type != 20020001 && type != 20020002) {
			throw fail(30002008);
		}
		return type;
	}

	/** 当前用户与某实体的一条记录 */
	private static JSONObject link(Req r, int type, String id) throws JSONException {
		return new JSONObject().put("customerId", r.user.getString("id")).put("entityType", type).put("entityId", id)
				.put("createDate", Db.now());
	}

	private static String appraise(Req r, int type) throws JSONException {
		String id = Db.entity(type, r.need("ENTITY_ID"), 20001001, 20001006, 20001007).getString("id");
		String level = r.p("STAR_LEVEL");
		return Db.add("appraise", link(r, type, id).put("messages", r.need("MESSAGES"))
				.put("starLevel", level == null ? 0 : Integer.parseInt(level.trim()))).getString("id");
	}

	/** 分享的列表项：topLeft 头像，topRight 日期，bottomLeft 内容，bottomRight 昵称，icon 第一张图 */
	static JSONObject item(JSONObject s) throws JSONException {
		JSONObject c = Db.cust(s.optString("customerId"));
		return new JSONObject().put("id", s.getString("id")).put("title", s.optString("title"))
				.put("topLeft", c.optString("icon")).put("topRight", s.optString("createDate"))
				.put("bottomLeft", s.optString("messages")).put("bottomRight", c.optString("nickName"))
				.put("icon", s.optString("pics").split(",")[0]).put("type", s.optInt("type"))
				.put("accessRecords", Db.rec(20001007, s));
	}
}
