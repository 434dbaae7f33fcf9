// 替代 xUtils 2 (com.lidroid.xutils) 的 ResponseInfo：请求结果（下载时为文件，否则为响应正文）
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
