/*
 * Reads four string fields from a JSON object once, in the constructor, and exposes them only
 * through getters, so an instance does not change afterwards.
 */
package tl.a.gzdy.wt.domain;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本信息（getVersion 的 result）
 */
public class Version {
	/** 版本号，如 "1.0" */
	private String appVersion;
	/** 安装包在图片服务器上的文件名 */
	private String appURL;
	/** 更新说明 */
	private String detail;
	/** 下载保存的文件名 */
	private String apkName;

	/**
	 * getString throws JSONException when a key is missing, so all four keys are required.
	 */
	public Version(JSONObject result) throws JSONException {
		appVersion = result.getString("appVersion");
		appURL = result.getString("appURL");
		detail = result.getString("detail");
		apkName = result.getString("apkName");
	}

	public String getAppVersion() {
		return appVersion;
	}

	public String getAppURL() {
		return appURL;
	}

	public String getDetail() {
		return detail;
	}

	public String getApkName() {
		return apkName;
	}
}
