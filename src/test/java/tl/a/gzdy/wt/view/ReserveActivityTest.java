package tl.a.gzdy.wt.view;

import static org.junit.Assert.*;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;
import tl.a.gzdy.wt.AppCase;
import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.view.custom.CheckTicketNumberDialog;

/** 门票预订：票与张数、取票人、日期，下单后去支付；服务器的拒绝照样显示 */
public class ReserveActivityTest extends AppCase {

	static ReserveActivity reserve(String scenicId) {
		ReserveActivity r = open(ReserveActivity.class, "entityId", scenicId);
		ViewGroup types = r.findViewById(R.id.typeLayout);
		// Ticket rows are added only after the spot's data arrives, so callers receive a screen
		// whose rows are already present.
		until(() -> types.getChildCount() > 0);
		return r;
	}

	/** 在第 row 种票的张数框里点 + n 次（n 为负则点 −），再确定 */
	static void count(ReserveActivity r, int row, int n) {
		ViewGroup types = r.findViewById(R.id.typeLayout);
		types.getChildAt(row).findViewById(R.id.editTicketNumber).performClick();
		// The number dialog is taken as the latest dialog shown, so any other dialog opened in
		// between would break the cast.
		CheckTicketNumberDialog d = (CheckTicketNumberDialog) ShadowDialog.getLatestDialog();
		// A positive n presses add n times and a negative n presses cut |n| times. For example, n
		// = 2 presses add twice and n = -1 presses cut once.
		for (int i = 0; i < Math.abs(n); i++) {
			(n > 0 ? d.addTicketNumber : d.cutTicketNumber).performClick();
		}
		d.confirmBtn.performClick();
	}

	static void date(ReserveActivity r, int y, int m, int d) {
		tap(r, R.id.date);
		DatePickerDialog p = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so calendar month m is passed as m - 1; May (5)
		// becomes 4.
		p.updateDate(y, m - 1, d);
		p.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	static int orders() {
		return StandInServer.rows("orders").size();
	}

	@Test
	public void orderIsPlacedFromTheSpotAndPayActivityOpens() {
		login();
		ScenicInfoActivity s = ScenicInfoActivityTest.spot("s1");
		tap(s, R.id.reserve);
		ReserveActivity r = next(s, ReserveActivity.class);
		ViewGroup types = r.findViewById(R.id.typeLayout);
		until(() -> types.getChildCount() == 2);
		String text = screenText(r);
		assertTrue(text, text.contains("翠微岩成人票\n70.00元\n80.00元") && text.contains("翠微岩儿童票\n35.00元"));
		assertEquals("翠微岩", ((TextView) r.findViewById(R.id.titleBarCenterText)).getText().toString());
		count(r, 0, 2);
		// Two adult tickets at 70.00 each give 140.00, shown with two decimals.
		assertEquals("140.00", ((TextView) r.findViewById(R.id.money)).getText().toString());
		date(r, 2030, 5, 1);
		assertEquals("2030-05-01", ((TextView) r.findViewById(R.id.date)).getText().toString());
		tap(r, R.id.ivHistoryPlayInfo2); // 历史联系人
		tap(r, "立即预订");
		assertEquals("你还没有选择历史联系人!", toast());
		// advance lets the contact list fill after the toggle, before its first row is clicked.
		advance(50);
		ListView contacts = r.findViewById(R.id.contactListView);
		contacts.getChildAt(0).performClick();
		int n = orders();
		tap(r, "立即预订");
		untilToast("恭喜您,预订成功!");
		assertEquals(n + 1, orders());
		// Rows are appended, so the new order sits at index n, the previous row count.
		JSONObject o = StandInServer.rows("orders").get(n);
		assertEquals("c1", o.optString("customerId"));
		assertEquals("翠微岩成人票×2", o.optString("detail"));
		// The 1e-9 tolerance absorbs floating-point error in the parsed total.
		assertEquals(140.0, o.optDouble("totalPrice"), 1e-9);
		JSONObject line = o.optJSONArray("ordersList").optJSONObject(0);
		assertEquals("ct1", line.optString("contactsId"));
		assertEquals("2030-05-01 00:00:00", line.optString("arriveDate"));
		assertEquals(o.optString("id"), next(r, PayActivity.class).getIntent().getStringExtra("payingId"));
		assertTrue(r.isFinishing());
	}

	@Test
	public void refusalsAreShown() {
		ReserveActivity r = reserve("s1");
		// Before login this is refused on the device, so the low stock only matters after login
		// below.
		count(r, 1, 3);
		tap(r, "立即预订");
		assertEquals("你还没有登录哦,快去登录吧!", toast());
		login();
		// A fresh screen is opened after login so it starts in the logged-in state.
		r = reserve("s1");
		count(r, 1, 3); // 儿童票只剩 2 张
		tap(r, "立即预订");
		assertEquals("输入有效取票人姓名!", toast());
		type(r, R.id.tackTicketName, "王芳");
		type(r, R.id.identity, "36070219920202002X");
		tap(r, "立即预订");
		assertEquals("选择取票日期!", toast());
		int n = orders();
		date(r, 2030, 5, 1);
		tap(r, "立即预订");
		untilToast("门票库存不足");
		date(r, 2100, 1, 1);
		tap(r, "立即预订");
		untilToast("不在销售期限内");
		// Neither server refusal adds an order row.
		assertEquals(n, orders());
		assertFalse(r.isFinishing());
	}
}
