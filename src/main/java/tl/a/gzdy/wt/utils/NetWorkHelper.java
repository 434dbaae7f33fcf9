/*
 * Holds a context so callers can check network availability without passing it each time; the
 * check itself is done by NetUtils.
 */
package tl.a.gzdy.wt.utils;

import android.content.Context;

/**
 * 网络是否可用
 */
public class NetWorkHelper {

	private Context context;

	public NetWorkHelper(Context context) {
		this.context = context;
	}

	public boolean isNetworkAvailable() {
		return NetUtils.isNetworkAvailable(context);
	}
}
