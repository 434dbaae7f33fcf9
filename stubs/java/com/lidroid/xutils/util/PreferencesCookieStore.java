// 替代 xUtils 2 (com.lidroid.xutils) 的 PreferencesCookieStore：保存服务器设置的 cookie。
// 应用每次启动都会先 clear()，所以只放在内存里
package com.lidroid.xutils.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

public class PreferencesCookieStore implements CookieStore {

	private final Map<String, Cookie> cookies = new LinkedHashMap<String, Cookie>();

	/**
	 * The context is ignored here. xUtils keeps cookies in SharedPreferences through it.
	 */
	public PreferencesCookieStore(Context context) {
	}

	/** 同名、同域、同路径的 cookie 被替换；已过期的被删除 */
	@Override
	public synchronized void addCookie(Cookie cookie) {
		String key = cookie.getName() + "@" + cookie.getDomain() + cookie.getPath();
		cookies.remove(key);
		if (!cookie.isExpired(new Date())) {
			cookies.put(key, cookie);
		}
	}

	@Override
	public synchronized List<Cookie> getCookies() {
		return new ArrayList<Cookie>(cookies.values());
	}

	@Override
	public synchronized boolean clearExpired(Date date) {
		boolean removed = false;
		for (Iterator<Cookie> it = cookies.values().iterator(); it.hasNext();) {
			if (it.next().isExpired(date)) {
				it.remove();
				removed = true;
			}
		}
		return removed;
	}

	@Override
	public synchronized void clear() {
		cookies.clear();
	}
}
