// 替身：应用服务器（拿不到）的替代 StandInServer 的一部分。
package server;

import static server.StandInServer.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import server.StandInServer.Cmd;
import server.StandInServer.Req;

/** 景点、酒店、餐馆与美食、休闲、特产、当季游活动、攻略、电话、城市影像、搜索与首页 */
final class Places {

	static void add(Map<String, Cmd> m) {
		m.put("getAllScenic", r -> Db.arr(Db.all("scenic"), s -> simple(s)));
		m.put("getAllScenicList", r -> Db.arr(Db.all("scenic"), Places::scenicItem));
		m.put("scenicSearch", r -> {
			String q = r.need("SCENIC_NAME").toLowerCase();
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject s : Db.all("scenic")) {
				if (s.optString("name").toLowerCase().contains(q)) {
					l.add(s);
				}
			}
			return Db.arr(l, Places::simple);
		});
		// 摇一摇：top 是横幅，down 是有街景（可虚拟游）的景点
		m.put("adAndScenicList", r -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject s : Db.all("scenic")) {
				if (!s.optString("streetNo").isEmpty()) {
					l.add(s);
				}
			}
			return new JSONObject().put("top", Db.arr(Db.all("banner"), Db::copy)).put("down", Db.arr(l, Places::simple));
		});
		m.put("getHomeData", r -> new JSONObject()
				.put("homeScenic", Db.arr(Db.where("scenic", "home", 20009001), Places::scenicItem))
				.put("homeActivities", Db.arr(Db.where("activity", "home", 20009002), a -> placeItem(20001006, a)))
				.put("homeShareNote", Db.arr(Db.newest(Db.where("share", "type", 20020001)), Shares::item))
				.put("homeSharePhoto", Db.arr(Db.newest(Db.where("share", "type", 20020002)), Shares::item)));
		m.put("getScenicDetails", r -> {
			JSONObject s = Db.entity(20001001, r.need("ID"));
			String id = s.getString("id");
			Db.visit(s);
			JSONObject o = Db.dress(20001001, s, r.user);
			JSONObject parent = Db.get("scenic", s.optString("parentId"));
			if (parent != null) {
				o.put("parentScenic", simple(parent));
			}
			return o.put("subList", Db.arr(Db.where("scenic", "parentId", id), Places::simple))
					.put("strategyList", Db.arr(Db.where("strategy", "scenicId", id), Places::simple));
		});
		m.put("scenicOverView", r -> {
			int type = r.num("ENTITY_TYPE");
			if (type < 20001001 || type > 20001005) {
				throw fail(30002008);
			}
			return Db.arr(Db.all(Db.TYPES.get(type)), e -> Db.dress(type, e, r.user));
		});
		list(m, 20001002, "hotelList", "hotelDetails", "HOTEL_ID");
		list(m, 20001003, "restaurantList", "restaurantDetails", "RESTAURANT_ID");
		list(m, 20001004, "relaxationList", "relaxationDetails", "RELAXATION_ID");
		list(m, 20001005, "specialtyList", "specialtyDetails", "SHOP_ID");
		m.put("getFineFoodList", r -> Db.arr(Db.all("food"), Places::food));
		m.put("getFineFoodDetails", r -> {
			JSONObject f = found(Db.get("food", r.need("ID")));
			Db.visit(f);
			return food(f);
		});
		m.put("getActivitiesDetails", r -> {
			JSONObject a = Db.entity(20001006, r.need("ID"));
			Db.visit(a);
			return Db.dress(20001006, a, r.user)
					.put("scenicList", linked(a, "scenicIds", 20001001))
					.put("hotelList", linked(a, "hotelIds", 20001002))
					.put("fineFoodList", linked(a, "restaurantIds", 20001003));
		});
		m.put("strategyList", r -> {
			int type = r.num("TYPE");
			if (type < 20021000 || type > 20021002) {
				throw fail(30002008);
			}
			return Db.arr(Db.where("strategy", "type", type), Places::simple);
		});
		// 步骤按 sortNo 的数值排好（应用不排）
		m.put("strategyDetails", r -> {
			JSONObject s = found(Db.get("strategy", r.need("STRATEGY_ID")));
			Db.visit(s);
			List<JSONObject> steps = new ArrayList<>();
			JSONArray a = s.getJSONArray("strategyDetailList");
			for (int i = 0; i < a.length(); i++) {
				steps.add(a.getJSONObject(i));
			}
			steps.sort((x, y) -> Integer.parseInt(x.optString("sortNo", "0")) - Integer.parseInt(y.optString("sortNo", "0")));
			return Db.copy(s).put("strategyDetailList", Db.arr(steps, Db::copy));
		});
		m.put("telephoneList", r -> Db.arr(Db.all("phone"), Db::copy));
		m.put("getCityVideo", r -> Db.arr(Db.all("video"), Db::copy));
	}

	/** 酒店、餐馆、休闲、特产店：全部列表与按 id 的详情 */
	private static void list(Map<String, Cmd> m, int type, String list, String details, String idParam) {
		m.put(list, r -> Db.arr(Db.all(Db.TYPES.get(type)), e -> Db.dress(type, e, r.user)));
		m.put(details, r -> {
			JSONObject e = Db.entity(type, r.need(idParam));
			Db.visit(e);
			return Db.dress(type, e, r.user);
		});
	}

	static JSONObject found(JSONObject o) {
		if (o == null) {
			throw fail(30002006);
		}
		return o;
	}

	/** {id, name, icon, detail}（SimpleMode） */
	static JSONObject simple(JSONObject e) throws JSONException {
		return new JSONObject().put("id", e.getString("id")).put("name", e.optString("name"))
				.put("icon", e.optString("icon")).put("detail", e.optString("detail"));
	}

	/** 景点列表项：topLeft、topRight 是纬度与经度 */
	static JSONObject scenicItem(JSONObject s) throws JSONException {
		return new JSONObject().put("id", s.getString("id")).put("title", s.optString("name"))
				.put("icon", s.optString("icon")).put("topLeft", s.optString("lat")).put("topRight", s.optString("lng"))
				.put("type", 20001001).put("accessRecords", Db.rec(20001001, s));
	}

	/** 酒店、餐馆、活动的列表项：bottomLeft 是地址 */
	static JSONObject placeItem(int type, JSONObject e) throws JSONException {
		return new JSONObject().put("id", e.getString("id")).put("title", e.has("title") ? e.optString("title") : e.optString("name"))
				.put("icon", e.optString("icon")).put("bottomLeft", e.optString("address")).put("type", type)
				.put("accessRecords", Db.rec(type, e));
	}

	/** 活动关联的景点、酒店、餐馆 */
	private static JSONArray linked(JSONObject a, String key, int type) throws JSONException {
		List<JSONObject> l = new ArrayList<>();
		JSONArray ids = a.optJSONArray(key);
		for (int i = 0; ids != null && i < ids.length(); i++) {
			JSONObject e = Db.get(Db.TYPES.get(type), ids.getString(i));
			if (e != null) {
				l.add(e);
			}
		}
		return Db.arr(l, e -> type == 20001001 ? scenicItem(e) : placeItem(type, e));
	}

	/** 美食连同供应它的餐馆 */
	private static JSONObject food(JSONObject f) throws JSONException {
		JSONObject o = Db.copy(f);
		return o.put("restaurantList", linked(f, "restaurantIds", 20001003));
	}
}
