// 替代 xUtils 2 (com.lidroid.xutils) 的 HttpException：请求失败（网络错误或 HTTP 状态码 >= 300）
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String detailMessage) {
		super(detailMessage);
	}
}
