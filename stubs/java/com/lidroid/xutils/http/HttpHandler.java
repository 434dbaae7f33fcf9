// 替代 xUtils 2 (com.lidroid.xutils) 的 HttpHandler：在后台线程用 HttpURLConnection 完成一次请求，
// 经主线程的 Handler 回调；可取消
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

public class HttpHandler<T> implements Runnable {

	private final HttpMethod method;
	private final String url;
	private final RequestParams params;
	private final String target;
	private final int connTimeout;
	private final int soTimeout;
	private final String charset;
	private final CookieStore cookieStore;
	private final RequestCallBack<T> callBack;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile boolean cancelled;

	/** target 为 null 时结果是响应正文，否则把正文写入该文件，结果是文件 */
	public HttpHandler(HttpMethod method, String url, RequestParams params, String target,
			int connTimeout, int soTimeout, String charset, CookieStore cookieStore,
			RequestCallBack<T> callBack) {
		this.method = method;
		this.url = url;
		this.params = params;
		this.target = target;
		this.connTimeout = connTimeout;
		this.soTimeout = soTimeout;
		this.charset = charset;
		this.cookieStore = cookieStore;
		this.callBack = callBack;
	}

	/** 取消后不再读写，也不再回调 */
	public void cancel() {
		// This only sets a flag. A request that is still connecting or sending goes on until the
		// read loop checks the flag, and afterwards no callback runs at all. In xUtils, cancelling
		// calls onCancelled.
		cancelled = true;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		HttpURLConnection conn = null;
		try {
			// 与 xUtils 一样先转成 URI：非 ASCII 字符按百分号编码发出
			URL u = new URL(new java.net.URI(url).toASCIIString());
			conn = (HttpURLConnection) u.openConnection();
			conn.setConnectTimeout(connTimeout);
			conn.setReadTimeout(soTimeout);
			conn.setUseCaches(false);
			conn.setRequestMethod(method.name());
			String cookies = cookieHeader(u);
			if (cookies.length() > 0) {
				conn.setRequestProperty("Cookie", cookies);
			}
			if (method == HttpMethod.POST && params != null) {
				// No upload progress is reported while the body is written. xUtils calls onLoading
				// with isUploading true during uploads.
				writeBody(conn);
			}
			int code = conn.getResponseCode();
			keepCookies(u, conn.getHeaderFields());
			if (code >= 300) {
				fail(new HttpException(code + " " + conn.getResponseMessage()), conn.getResponseMessage());
				return;
			}
			long total = conn.getContentLengthLong();
			InputStream in = conn.getInputStream();
			OutputStream out;
			File file = null;
			if (target != null) {
				file = new File(target);
				if (file.getParentFile() != null) {
					file.getParentFile().mkdirs();
				}
				out = new FileOutputStream(file);
			} else {
				out = new ByteArrayOutputStream();
			}
			try {
				byte[] buf = new byte[8192];
				long current = 0, last = 0;
				int n;
				while ((n = in.read(buf)) != -1) {
					if (cancelled) {
						return;
					}
					out.write(buf, 0, n);
					current += n;
					// 只在已知总长度时报告进度，约每 100 ms 一次及读完时
					long now = System.currentTimeMillis();
					if (total > 0 && (now - last > 100 || current == total)) {
						last = now;
						final long c = current;
						post(new Runnable() {
							public void run() {
								callBack.onLoading(total, c, false);
							}
						});
					}
				}
			} finally {
				in.close();
				out.close();
			}
			final T result = (T) (file != null ? file : ((ByteArrayOutputStream) out).toString(charset));
			post(new Runnable() {
				public void run() {
					callBack.onSuccess(new ResponseInfo<T>(result));
				}
			});
		} catch (Exception e) {
			fail(new HttpException(e.toString()), e.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 有文件参数时用 multipart/form-data，否则用 UTF-8 等字符集的表单编码 */
	private void writeBody(HttpURLConnection conn) throws IOException {
		conn.setDoOutput(true);
		OutputStream os;
		if (params.fileParams.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> e : params.bodyParams.entrySet()) {
				if (e.getValue() == null) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), params.charset)).append('=')
						.append(URLEncoder.encode(e.getValue(), params.charset));
			}
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=" + params.charset);
			os = conn.getOutputStream();
			os.write(sb.toString().getBytes(params.charset));
		} else {
			String boundary = UUID.randomUUID().toString().replace("-", "");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			os = conn.getOutputStream();
			for (Map.Entry<String, String> e : params.bodyParams.entrySet()) {
				if (e.getValue() == null) {
					continue;
				}
				os.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"\r\nContent-Type: text/plain; charset=" + params.charset + "\r\n\r\n")
						.getBytes(params.charset));
				os.write(e.getValue().getBytes(params.charset));
				os.write("\r\n".getBytes(params.charset));
			}
			for (Map.Entry<String, File> e : params.fileParams.entrySet()) {
				File f = e.getValue();
				os.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"; filename=\"" + f.getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(params.charset));
				InputStream in = new FileInputStream(f);
				try {
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) != -1) {
						os.write(buf, 0, n);
					}
				} finally {
					in.close();
				}
				os.write("\r\n".getBytes(params.charset));
			}
			os.write(("--" + boundary + "--\r\n").getBytes(params.charset));
		}
		os.close();
	}

	/** 发送域名与路径都匹配、未过期的 cookie；没有域名的 cookie 不发送 */
	private String cookieHeader(URL u) {
		StringBuilder sb = new StringBuilder();
		if (cookieStore == null) {
			return "";
		}
		Date now = new Date();
		String path = u.getPath().length() == 0 ? "/" : u.getPath();
		for (Cookie c : cookieStore.getCookies()) {
			if (c.getDomain() == null || c.isExpired(now) || !domainMatch(u.getHost(), c.getDomain())
					|| (c.getPath() != null && !path.startsWith(c.getPath()))) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append("; ");
			}
			sb.append(c.getName()).append('=').append(c.getValue());
		}
		return sb.toString();
	}

	private static boolean domainMatch(String host, String domain) {
		String d = domain.startsWith(".") ? domain.substring(1) : domain;
		return host.equalsIgnoreCase(d) || host.toLowerCase().endsWith("." + d.toLowerCase());
	}

	/** 把服务器的 Set-Cookie 存入 cookie store；未给域名时取请求的主机名 */
	private void keepCookies(URL u, Map<String, List<String>> headers) {
		if (cookieStore == null) {
			return;
		}
		for (Map.Entry<String, List<String>> e : headers.entrySet()) {
			if (!"Set-Cookie".equalsIgnoreCase(e.getKey())) {
				continue;
			}
			for (String header : e.getValue()) {
				try {
					for (HttpCookie hc : HttpCookie.parse(header)) {
						BasicClientCookie c = new BasicClientCookie(hc.getName(), hc.getValue());
						c.setDomain(hc.getDomain() != null ? hc.getDomain() : u.getHost());
						c.setPath(hc.getPath() != null ? hc.getPath() : "/");
						if (hc.getMaxAge() >= 0) {
							c.setExpiryDate(new Date(System.currentTimeMillis() + hc.getMaxAge() * 1000));
						}
						cookieStore.addCookie(c);
					}
				} catch (IllegalArgumentException ex) {
					// 无法解析的 Set-Cookie 忽略
				}
			}
		}
	}

	private void fail(final HttpException error, final String msg) {
		post(new Runnable() {
			public void run() {
				callBack.onFailure(error, msg);
			}
		});
	}

	private void post(final Runnable r) {
		mainHandler.post(new Runnable() {
			public void run() {
				if (!cancelled) {
					r.run();
				}
			}
		});
	}
}
