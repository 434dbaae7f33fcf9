package tl.a.gzdy.wt.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 推送服务
 * 
 */
public class PushServices extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
