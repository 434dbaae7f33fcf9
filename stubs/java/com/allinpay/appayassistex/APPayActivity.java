// 替身：通联支付 SDK 的支付页面。不收钱：以结果码 0 带回 extra "result"（JSON 字串），
// 其中 allinpay_pay_res 一律为 "allinpay_pay_fail"（未支付）。要在清单里声明。
package com.allinpay.appayassistex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class APPayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JSONObject result = new JSONObject();
		try {
			result.put("allinpay_pay_res", "allinpay_pay_fail");
			result.put("payAmount", "");
			result.put("payTime", "");
			result.put("payOrderId", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Intent data = new Intent();
		data.putExtra("result", result.toString());
		setResult(0, data);
		finish();
	}
}
