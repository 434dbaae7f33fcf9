// 替身：应用服务器（拿不到）的替代 StandInServer 的一部分。
package server;

import static server.StandInServer.fail;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import server.StandInServer.Cmd;
import server.StandInServer.Req;

/** 门票、下单（库存与售期）、订单（支付单）与支付请求、支付宝页 */
final class Tickets {

	static final List<Integer> UNPAID = List.of(10002000, 10002001), PAID = List.of(10002002, 10002003, 10002004);
	private static int codes;

	static void add(Map<String, Cmd> m) {
		// 在售的票：正常状态且售期未过
		m.put("ticketList", r -> {
			String scenic = Db.entity(20001001, r.need("SCENIC_ID")).getString("id"), today = Db.now().substring(0, 10);
			return Db.arr(Db.all("ticket").stream().filter(t -> t.optInt("status") == 10001000
					&& t.optString("endDate").substring(0, 10).compareTo(today) >= 0 && scenicOf(t).equals(scenic)).toList(),
					Tickets::ticket);
		});
		m.put("placeAnOrder", Tickets::order);
		m.put("getPaying", r -> orders(mine(r)));
		m.put("getPayingByPaid", r -> list(r, PAID));
		m.put("getPayingByUnpaid", r -> list(r, UNPAID));
		m.put("payRequest", r -> {
			JSONObject o = mine(r);
			if (!UNPAID.contains(o.getInt("status"))) {
				throw fail(30004001);
			}
			int type = r.num("PAY_TYPE");
			if (type != 20012001 && type != 20012002) {
				throw fail(30004002);
			}
			JSONObject a = new JSONObject().put("payType", type);
			// 通联支付：给 SDK 的订单数据（金额以分计）
			return type == 20012002 ? a : a.put("mode", "00").put("payData", new JSONObject().put("orderNo", o.getString("code"))
					.put("orderAmount", String.valueOf(Math.round(o.getDouble("totalPrice") * 100)))
					.put("orderDatetime", o.getString("createDate").replaceAll("\\D", "")).put("productName", o.getString("detail")));
		});
	}

	/** 下单：先查全部票行，再建订单、扣库存；手填的取票人存为常用联系人 */
	private static Object order(Req r) throws JSONException {
		JSONArray lines;
		try {
			lines = new JSONArray(r.p("TICKET_JSON") == null ? "[]" : r.p("TICKET_JSON"));
		} catch (JSONException e) {
			throw fail(30001001);
		}
		if (lines.length() == 0) {
			throw fail(30003005);
		}
		String uid = r.user.getString("id"), cid = r.p("CONTACTS_ID");
		JSONObject contact = Db.get("contacts", cid);
		if (cid != null ? contact == null || !contact.optString("customerId").equals(uid)
				: r.p("CONTACTS_NAME") == null || r.p("CONTACTS_PHONE") == null || r.p("CONTACTS_CARD_NO") == null) {
			throw fail(30003001);
		}
		String arrive;
		try {
			SimpleDateFormat in = new SimpleDateFormat("yyyyMMdd");
			in.setLenient(false);
			arrive = new SimpleDateFormat("yyyy-MM-dd").format(in.parse(r.need("ARRIVE_DATE")));
		} catch (ParseException e) {
			throw fail(30001001);
		}
		double total = 0;
		StringBuilder detail = new StringBuilder();
		for (int i = 0; i < lines.length(); i++) {
			JSONObject l = lines.getJSONObject(i), t = Db.get("ticket", l.optString("ticketId"));
			int num = l.getInt("num");
			if (t == null || t.optInt("status") != 10001000) {
				throw fail(30003002);
			}
			if (num <= 0) {
				throw fail(30001001);
			}
			if (arrive.compareTo(t.getString("beginDate").substring(0, 10)) < 0 || arrive.compareTo(t.getString("endDate").substring(0, 10)) > 0) {
				throw fail(30003003);
			}
			if (num > t.getInt("stock") || num > t.getInt("maxNum")) {
				throw fail(30003004);
			}
			total += (t.getDouble("price") + t.getDouble("handlingCharge")) * num;
			detail.append(detail.length() > 0 ? "，" : "").append(t.getString("name")).append("×").append(num);
		}
		if (contact == null) {
			contact = Db.add("contacts", new JSONObject().put("customerId", uid).put("name", r.p("CONTACTS_NAME"))
					.put("phone", r.p("CONTACTS_PHONE")).put("cardNo", r.p("CONTACTS_CARD_NO")).put("cardType", "20011000")
					.put("sex", "").put("icon", "").put("status", "10001000").put("createDate", Db.now()));
		}
		String code = "GZ" + Db.now().replaceAll("\\D", "") + String.format("%04d", ++codes);
		JSONArray ordersList = new JSONArray();
		for (int i = 0; i < lines.length(); i++) {
			JSONObject l = lines.getJSONObject(i), t = Db.get("ticket", l.getString("ticketId"));
			int num = l.getInt("num");
			t.put("stock", t.getInt("stock") - num);
			ordersList.put(new JSONObject().put("id", code + "-" + (i + 1)).put("code", code + "-" + (i + 1))
					.put("status", 10002001).put("num", num).put("totalPrice", (t.getDouble("price") + t.getDouble("handlingCharge")) * num)
					.put("ticketId", t.getString("id")).put("contactsId", contact.getString("id"))
					.put("createDate", Db.now()).put("arriveDate", arrive + " 00:00:00"));
		}
		JSONObject o = Db.add("orders", new JSONObject().put("customerId", uid).put("type", 20013000).put("code", code)
				.put("totalPrice", total).put("status", 10002001).put("createDate", Db.now()).put("detail", detail.toString())
				.put("ordersList", ordersList));
		return new JSONObject().put("payingId", o.getString("id"));
	}

	/** 当前用户的一张支付单 */
	private static JSONObject mine(Req r) throws JSONException {
		JSONObject o = Places.found(Db.get("orders", r.need("PAYING_ID")));
		if (!o.optString("customerId").equals(r.user.getString("id"))) {
			throw fail(30002009);
		}
		return o;
	}

	private static JSONArray list(Req r, List<Integer> status) throws JSONException {
		return Db.arr(Db.newest(Db.where("orders", "customerId", r.user.getString("id"))).stream()
				.filter(o -> status.contains(o.optInt("status"))).toList(), Tickets::orders);
	}

	/** 支付单连同各票行的整张票与取票人 */
	static JSONObject orders(JSONObject o) throws JSONException {
		JSONObject x = Db.copy(o).put("customer", Db.cust(o.getString("customerId")));
		JSONArray l = x.getJSONArray("ordersList");
		for (int i = 0; i < l.length(); i++) {
			JSONObject line = l.getJSONObject(i);
			line.put("ticket", ticket(Db.get("ticket", line.getString("ticketId"))))
					.put("contacts", Db.copy(Db.get("contacts", line.getString("contactsId"))));
		}
		return x;
	}

	/** 票 → 票版本 → 票种 → 景点，层层嵌好 */
	static JSONObject ticket(JSONObject t) throws JSONException {
		JSONObject v = Db.copy(Db.get("ticketVesion", t.getString("versionId")));
		JSONObject m = Db.copy(Db.get("ticketMold", v.getString("moldId")));
		JSONObject s = Db.get("scenic", m.getString("scenicId"));
		m.put("agency", Db.get("agency", m.getString("agencyId"))).put("scenic", new JSONObject().put("id", s.getString("id"))
				.put("name", s.optString("name")).put("playDetail", s.optString("playDetail")));
		return Db.copy(t).put("agency", Db.get("agency", t.getString("agencyId"))).put("ticketVesion", v.put("ticketMold", m));
	}

	private static String scenicOf(JSONObject t) {
		JSONObject v = Db.get("ticketVesion", t.optString("versionId"));
		JSONObject m = v == null ? null : Db.get("ticketMold", v.optString("moldId"));
		return m == null ? "" : m.optString("scenicId");
	}

	/** 测试用的置为已支付 */
	static boolean pay(String id) throws JSONException {
		JSONObject o = Db.get("orders", id);
		if (o == null) {
			return false;
		}
		o.put("status", 10002002).put("paidDate", Db.now());
		JSONArray l = o.getJSONArray("ordersList");
		for (int i = 0; i < l.length(); i++) {
			l.getJSONObject(i).put("status", 10002002);
		}
		return true;
	}

	/** 支付宝页：计费替身，只显示订单并答未支付，从不把订单置为已支付 */
	static String alipay(String id) throws JSONException {
		JSONObject o = Db.get("orders", id);
		String close = "<p><button onclick=\"TS.close()\">返回</button></p>";
		if (o == null) {
			return StandInServer.page("支付宝支付", "<p>订单不存在。</p>" + close);
		}
		if (!UNPAID.contains(o.getInt("status"))) {
			return StandInServer.page("支付宝支付", "<p>订单 " + o.getString("code") + " 不处于待支付状态。</p>" + close);
		}
		return StandInServer.page("支付宝支付", "<p>订单编号：" + o.getString("code") + "</p><p>" + o.getString("detail")
				+ "</p><p>合计：" + o.getDouble("totalPrice") + " 元</p><p>支付未完成：此服务不收款，订单仍为待支付。</p>" + close);
	}
}
