/*
 * Covers the pay screen for an order created by placed(). An unpaid order prompts for payment, and
 * choose picks a payment way from a dialog. status reads the order's status from the StandInServer
 * orders rows, so both attempts can be shown to leave the order unpaid. The first way goes through
 * an SDK activity whose result is fed back, and the second opens a web page whose close hook is
 * called by reflection. A paid order shows its pickup code and can be rated.
 */
package tl.a.gzdy.wt.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.allinpay.appayassistex.APPayActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StandInServer;
import tl.a.gzdy.wt.AppCase;
import tl.a.gzdy.wt.R;

public class PayActivityTest extends AppCase {

	/** 登录后下一单 */
	static String placed() {
		login();
		return IndentTest.placeOrder(open(Indent.class));
	}

	/**
	 * status returns null when no row has the id, so an unknown id fails the assertEquals instead
	 * of throwing.
	 */
	static String status(String id) {
		for (JSONObject o : StandInServer.rows("orders")) {
			if (o.optString("id").equals(id)) return o.optString("status");
		}
		return null;
	}

	static void choose(PayActivity pay, int which) {
		tap(pay, R.id.llpayType);
		// The item click needs no view. which is the position in the payment-type dialog, and the
		// tests below use positions 0 and 1.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, which, which);
		idle();
	}

	@Test
	public void bothWaysAnswerUnpaid() throws Exception {
		String id = placed();
		PayActivity pay = open(PayActivity.class, "payingId", id);
		untilToast("你还没有支付,快去支付吧!");
		assertTrue(screenText(pay).contains("门票支付"));
		tap(pay, "立即支付");
		// Tapping pay before a type is chosen is refused with a prompt.
		assertEquals("请选择支付类型", toast());

		// 通联支付：替身答未支付
		choose(pay, 0);
		tap(pay, "立即支付");
		until(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
		Intent sdk = shadowOf(pay).getNextStartedActivityForResult().intent;
		assertEquals(APPayActivity.class.getName(), sdk.getComponent().getClassName());
		// The SDK activity is built from the exact intent that was sent, so its result code and
		// data can be passed to receiveResult the way onActivityResult would receive them.
		Activity appay = Robolectric.buildActivity(APPayActivity.class, sdk).create().get();
		shadowOf(pay).receiveResult(sdk, shadowOf(appay).getResultCode(), shadowOf(appay).getResultIntent());
		untilToast("支付失败!");
		assertEquals("10002001", status(id));

		// 支付宝：服务器的支付页
		choose(pay, 1);
		tap(pay, "立即支付");
		untilToast("支付宝支付!");
		Intent web = started(pay);
		AlipayActivity ali = open(AlipayActivity.class, web);
		WebView wv = ali.findViewById(R.id.payWebView);
		String url = shadowOf(wv).getLastLoadedUrl();
		assertEquals("http://www.travel-guide.example/accessAll.ews?cmd=alipay&PAYING_ID=" + id, url);
		String page;
		// The page is fetched directly so its text can be read, because the shadow WebView only
		// records the loaded URL.
		try (InputStream in = new URL(url).openStream()) {
			page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		assertTrue(page, page.contains("订单仍为待支付"));
		assertEquals("10002001", status(id));
		// 页面的脚本调 TS.close() 关掉支付页
		Object ts = shadowOf(wv).getJavascriptInterface("TS");
		// The class of the JS interface object is not visible here, so close is invoked by
		// reflection, just as page script calls TS.close().
		ts.getClass().getMethod("close").invoke(ts);
		assertTrue(ali.isFinishing());
	}

	@Test
	public void paidOrderShowsCodeAndIsRated() throws Exception {
		String id = placed();
		StandInServer.setPaid(id);
		PayActivity pay = open(PayActivity.class, "payingId", id);
		untilToast("你已完成支付!");
		String text = screenText(pay);
		assertTrue(text, text.contains("取票信息") && text.contains("订单编号:GZ"));
		LinearLayout bottom = pay.findViewById(R.id.payBottom);
		// The first child of payBottom must be an image with a drawable set, which holds the
		// pickup code.
		assertNotNull(((ImageView) bottom.getChildAt(0)).getDrawable());

		tap(pay, "评价订单");
		EvaluateIdentent rate = next(pay, EvaluateIdentent.class);
		type(rate, R.id.ed_evaluate, "票务顺利 " + id);
		tap(rate, "提交评价");
		assertEquals("请输入评分", toast());
		((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(4.5f);
		tap(rate, "提交评价");
		untilToast("评价成功");
		JSONObject a = null;
		for (JSONObject o : StandInServer.rows("appraise")) {
			if (o.optString("messages").equals("票务顺利 " + id)) a = o;
		}
		// If no row matched, a is still null and getString throws, failing the test. The 4.5
		// rating set above is stored as starLevel 45.
		assertEquals("s1", a.getString("entityId"));
		assertEquals(45, a.getInt("starLevel"));
		assertTrue(rate.isFinishing());
	}
}
