/*
 * Looks up a string value in the application's manifest meta-data.
 */
package tl.a.gzdy.wt.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 推送工具
 * 
 */
public class Utils {

	/**
	 * 读清单里 application 下的 meta-data，没有时为 null
	 */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// null is returned when there is no meta-data bundle, when the key is absent, or when
			// the package lookup fails.
			if (info.metaData != null) {
				return info.metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
}
