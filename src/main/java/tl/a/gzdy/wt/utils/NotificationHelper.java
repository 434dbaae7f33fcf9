/*
 * Posts a status-bar notification with a custom layout showing a title, a message and a time, then
 * vibrates for one second. A single eagerly created instance is shared, and its manager and
 * vibrator fields are fetched again from the given Context on every call.
 */
package tl.a.gzdy.wt.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.RemoteViews;

import tl.a.gzdy.wt.R;

/**
 * 
 * 显示提示
 * 
 */
public class NotificationHelper {
	private NotificationManager manager;
	private Vibrator vibrator;
	private static NotificationHelper notificationHelper = new NotificationHelper();

	private NotificationHelper() {

	}

	public static NotificationHelper getInstance() {
		return notificationHelper;
	}

	public void showNotification(Context context, String title, String message,
			Intent intent, int noti_id) {

		manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		Notification myNotify = new Notification();
		myNotify.icon = R.drawable.logo2;
		myNotify.tickerText = "您有新短消息，请注意查收！";
		myNotify.when = System.currentTimeMillis();
		// Auto-cancel removes the notification once the user taps it.
		myNotify.flags = Notification.FLAG_AUTO_CANCEL;//点击自动消失
		myNotify.defaults = Notification.DEFAULT_SOUND;

		RemoteViews view_custom = new RemoteViews(context.getPackageName(),
				R.layout.view_custom);
		view_custom.setTextViewText(R.id.tv_custom_title, title);
		view_custom.setTextViewText(R.id.tv_custom_content, message);
		view_custom.setTextViewText(R.id.tv_custom_time,
				DateUtils.date2Notification());

		myNotify.contentView = view_custom;
		if (intent != null) {
			// Request code 1 is used for every call, so with FLAG_UPDATE_CURRENT all notifications
			// share one PendingIntent, and the latest intent's extras replace earlier ones.
			PendingIntent contentIntent = PendingIntent.getActivity(context, 1,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);// 换上这次的 extras
			myNotify.contentIntent = contentIntent;
		}
		// Posting again with the same noti_id replaces the earlier notification instead of adding
		// another.
		manager.notify(noti_id, myNotify);
		// The increment changes only the local parameter, so the printed number is one more than
		// the id actually posted.
		System.out.println("notification id " + ++noti_id);
		vibrator.vibrate(1000);
	}
}
