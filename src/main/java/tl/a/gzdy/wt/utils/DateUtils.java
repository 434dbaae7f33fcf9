/*
 * Reformats dates received from the server for display by trying each known server pattern in
 * turn, and gives the current clock time for notifications.
 */
package tl.a.gzdy.wt.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式
 */
public class DateUtils {

	/** 服务器日期的格式 */
	private static final String[] SERVER_FORMATS = { "yyyy-MM-dd HH:mm:ss", "yyyyMMdd" };

	/**
	 * 服务器日期转为显示的 "yyyy-MM-dd"；无法识别时原样返回，null 返回 ""
	 */
	public static String date2String(String serverDate) {
		if (serverDate == null) {
			return "";
		}
		for (String format : SERVER_FORMATS) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat(format);
				// Strict parsing rejects impossible values such as month 13 instead of rolling
				// them into the next year, so a bad match falls through to the next pattern.
				sdf.setLenient(false);
				Date date = sdf.parse(serverDate.trim());
				// An eight-digit value fails the first pattern, is reread as year, month and day,
				// and comes back with dashes between them.
				return new SimpleDateFormat("yyyy-MM-dd").format(date);
			} catch (ParseException e) {
				// 试下一种格式
			}
		}
		return serverDate;
	}

	/** 通知栏显示的当前时间 "HH:mm" */
	public static String date2Notification() {
		return new SimpleDateFormat("HH:mm").format(new Date());
	}
}
