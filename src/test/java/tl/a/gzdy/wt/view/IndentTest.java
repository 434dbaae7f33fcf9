/*
 * Tests the order list screen from start to finish. placeOrder submits an order through the
 * activity's own send call and returns the payingId that the server answers with.
 * ordersTabsAndOpen checks four things: the login prompt, that each order is listed once, that
 * paying moves an order between the status tabs, and that tapping a row opens the pay screen with
 * that id. count and pos scan the Orders held in the list adapter by id.
 */
package tl.a.gzdy.wt.view;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ListView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;
import tl.a.gzdy.wt.AppCase;
import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.domain.Orders;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.utils.CreateNewFile;

public class IndentTest extends AppCase {

	/** 像预订页那样经应用自己的 send 下一单（翠微岩成人票 2 张），答回 payingId */
	static String placeOrder(BaseFragmentActivity from) {
		Map<String, String> p = new HashMap<>();
		p.put("cmd", "placeAnOrder");
		p.put("CONTACTS_ID", "ct1");
		p.put("ARRIVE_DATE", "20990101");
		p.put("TICKET_JSON", "[{\"ticketId\":\"tk1\",\"num\":2}]");
		// A one-element array lets the anonymous callback pass its result back to the enclosing
		// method, because captured locals must be effectively final.
		String[] id = new String[1];
		from.send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), p, new CallBack(JSONObject.class) {
			public void onSuccess(Object r) {
				id[0] = ((JSONObject) r).optString("payingId");
			}

			public void onFailure(Integer code) {
				fail("下单失败 " + code);
			}
		});
		// The callback may run later, so placeOrder returns only after onSuccess has stored an id.
		// optString gives an empty string rather than null when payingId is absent, so a missing
		// id also ends the wait.
		until(() -> id[0] != null);
		return id[0];
	}

	@Test
	public void ordersTabsAndOpen() throws Exception {
		Indent indent = open(Indent.class);
		until(() -> indent.findViewById(R.id.tv_ident_point).isShown());
		tap(indent, "去登录");
		assertEquals(LoginActivity.class.getName(), started(indent).getComponent().getClassName());

		login();
		String id = placeOrder(open(Indent.class));
		String unpaid = placeOrder(open(Indent.class));
		// 开屏时 onCreate、onResume 各取一次，订单只列一次
		int toasts = ShadowToast.shownToastCount();
		Indent b = open(Indent.class);
		ListView l2 = b.findViewById(R.id.collectListView);
		// Two new toasts mark both loads as finished. The order must still appear once after that,
		// which shows the second load does not append duplicate rows.
		until(() -> ShadowToast.shownToastCount() == toasts + 2);
		assertEquals(1, count(l2, id));

		// 付款后移到待取票
		StandInServer.setPaid(id);
		tap(b, "待支付");
		until(() -> count(l2, id) == 0);
		tap(b, "待取票");
		until(() -> count(l2, id) == 1);
		assertTrue(screenText(b).contains("共2张门票"));
		// 全部：未付款的与已付款的；待评价：已付款的
		tap(b, "全部");
		until(() -> count(l2, id) == 1 && count(l2, unpaid) == 1);
		tap(b, "待评价");
		until(() -> count(l2, id) == 1 && count(l2, unpaid) == 0);
		// pos returns -1 when the id is absent, but the wait just above has already made sure the
		// row is present.
		int p = pos(l2, id);
		l2.performItemClick(l2.getAdapter().getView(p, null, l2), p, p);
		Intent pay = started(b);
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(id, pay.getStringExtra("payingId"));
	}

	static int count(ListView list, String id) {
		int n = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Every adapter item is cast to Orders, so a list holding any other item type would
			// throw ClassCastException here.
			if (id.equals(((Orders) list.getAdapter().getItem(i)).id)) n++;
		}
		return n;
	}

	static int pos(ListView list, String id) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (id.equals(((Orders) list.getAdapter().getItem(i)).id)) return i;
		}
		// -1 signals that no row carries the id.
		return -1;
	}
}
