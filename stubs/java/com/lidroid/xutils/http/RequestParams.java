// 替代 xUtils 2 (com.lidroid.xutils) 的 RequestParams：表单参数；带文件时以 multipart 发送
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

	final String charset;
	final Map<String, String> bodyParams = new LinkedHashMap<String, String>();
	final Map<String, File> fileParams = new LinkedHashMap<String, File>();

	public RequestParams() {
		this("UTF-8");
	}

	public RequestParams(String charset) {
		this.charset = charset;
	}

	/**
	 * A repeated name overwrites the earlier value here, whereas xUtils keeps every pair.
	 */
	public void addBodyParameter(String name, String value) {
		bodyParams.put(name, value);
	}

	public void addBodyParameter(String name, File file) {
		fileParams.put(name, file);
	}
}
