// 替身：百度 LBS 的 key 校验结果监听（com.baidu.lbsapi.auth.LBSAuthManagerListener）。
// key 校验是授权服务器的事：替身一律拒绝（status 非 0）。
package com.baidu.lbsapi.auth;

public interface LBSAuthManagerListener {
	/** status 为 0 表示校验通过 */
	void onAuthResult(int status, String msg);
}
