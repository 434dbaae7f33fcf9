// 替代 xUtils 2 (com.lidroid.xutils) 的 HttpRequest：请求方法与请求描述
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}

	public HttpRequest(HttpMethod method, String uri) {
	}
}
