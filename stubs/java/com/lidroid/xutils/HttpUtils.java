// 替代 xUtils 2 (com.lidroid.xutils) 的 HttpUtils：用 HttpURLConnection 在后台线程发请求、下载文件，
// 在主线程回调；走 JVM 的 http.proxyHost/http.proxyPort 设置
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.http.client.CookieStore;

public class HttpUtils {

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "HttpUtils");
			t.setDaemon(true);
			return t;
		}
	});

	private int connTimeout;
	private int soTimeout = 15 * 1000;
	private String responseTextCharset = "UTF-8";
	private CookieStore cookieStore;

	public HttpUtils() {
		this(15 * 1000);
	}

	public HttpUtils(int connTimeout) {
		this.connTimeout = connTimeout;
	}

	public HttpUtils configSoTimeout(int soTimeout) {
		this.soTimeout = soTimeout;
		return this;
	}

	public HttpUtils configResponseTextCharset(String charset) {
		this.responseTextCharset = charset;
		return this;
	}

	public HttpUtils configCookieStore(CookieStore cookieStore) {
		this.cookieStore = cookieStore;
		return this;
	}

	/** 结果为响应正文 (String) */
	public <T> HttpHandler<T> send(HttpMethod method, String url, RequestParams params,
			RequestCallBack<T> callBack) {
		return start(method, url, params, null, callBack);
	}

	public <T> HttpHandler<T> send(HttpMethod method, String url, RequestCallBack<T> callBack) {
		return start(method, url, null, null, callBack);
	}

	/** GET 下载到 target，结果为该文件；不续传、不改名 */
	public HttpHandler<File> download(String url, String target, boolean autoResume,
			boolean autoRename, RequestCallBack<File> callBack) {
		// Both autoResume and autoRename are ignored in this stub. In xUtils, autoResume continues
		// a partial file with a Range request, and autoRename takes the file name from the
		// response's Content-Disposition.
		return start(HttpMethod.GET, url, null, target, callBack);
	}

	/** 带参数的请求，响应写入 target，结果为该文件 */
	public HttpHandler<File> download(HttpMethod method, String url, String target,
			RequestParams params, RequestCallBack<File> callBack) {
		return start(method, url, params, target, callBack);
	}

	private <T> HttpHandler<T> start(HttpMethod method, String url, RequestParams params,
			String target, RequestCallBack<T> callBack) {
		HttpHandler<T> handler = new HttpHandler<T>(method, url, params, target, connTimeout,
				soTimeout, responseTextCharset, cookieStore, callBack);
		EXECUTOR.execute(handler);
		return handler;
	}
}
