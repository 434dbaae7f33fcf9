/*
 * Reads and writes single values in one private SharedPreferences file named system_settings. Each
 * setter uses commit, which writes synchronously on the calling thread; its boolean result is
 * ignored. Getters fall back to defaults when a key is absent.
 */
package tl.a.gzdy.wt.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 系统设置：SharedPreferences 存取
 */
public class SystemSettings {

	private static final String NAME = "system_settings";

	private static SharedPreferences get(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/** 没有时返回 "" */
	public static String getString(Context context, String key) {
		return get(context).getString(key, "");
	}

	public static void putString(Context context, String key, String value) {
		get(context).edit().putString(key, value).commit();
	}

	/**
	 * A missing key reads as false here and as 0 in getInt, so an absent value cannot be told
	 * apart from a stored false or 0.
	 */
	public static boolean getBoolean(Context context, String key) {
		return get(context).getBoolean(key, false);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		get(context).edit().putBoolean(key, value).commit();
	}

	public static int getInt(Context context, String key) {
		return get(context).getInt(key, 0);
	}

	public static void putInt(Context context, String key, int value) {
		get(context).edit().putInt(key, value).commit();
	}
}
