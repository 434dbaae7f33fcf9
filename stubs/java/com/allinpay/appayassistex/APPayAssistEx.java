// 替身：通联支付 SDK 的支付入口（com.allinpay.appayassistex.APPayAssistEx）。这是收费服务，替身不收钱：
// startPay 打开 APPayActivity，它随即以结果码 0 带回 extra "result"，一律答复未支付。
package com.allinpay.appayassistex;

import android.app.Activity;
import android.content.Intent;

public class APPayAssistEx {
	/** 发起支付，结果回到 activity 的 onActivityResult */
	public static void startPay(Activity activity, String payData, String mode) {
		activity.startActivityForResult(new Intent(activity, APPayActivity.class), 1);
	}
}
