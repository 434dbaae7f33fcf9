/*
 * Runs as a started service that asks the Baidu location client for a fix every minute. Each fix
 * sends a scenicOverView request to Constants.ACCESS_PATH, and the result array is filtered by
 * distance into the iteminfo table. When any spot lies within 5000 metres, the nearest one's name
 * is stored under first, and then either a broadcast or a notification follows, chosen by the
 * stored isShowNoti flag.
 */
package tl.a.gzdy.wt.push;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.DataDictionary;
import tl.a.gzdy.wt.core.SystemSettings;
import tl.a.gzdy.wt.db.DBHelper;
import tl.a.gzdy.wt.domain.Scenic;
import tl.a.gzdy.wt.net.NetWorkConnection;
import tl.a.gzdy.wt.utils.LocationUtils;
import tl.a.gzdy.wt.utils.NotificationHelper;
import tl.a.gzdy.wt.utils.beans.BeanUtils;
import tl.a.gzdy.wt.view.CurrentLocationActivity;

/**
 * 推送服务：每次定位后取全部景点，把附近的记入 iteminfo（最近的记为 first），
 * 位置信息页显示着就广播刷新它，否则发通知打开它
 */
public class PushServices extends Service implements BDLocationListener {

	/** 附近：五公里以内（米） */
	private static final double NEAR = 5000;
	/** 旅途中每分钟定位一次 */
	private static final int SPAN = 60 * 1000;

	@Override
	public void onCreate() {
		super.onCreate();
		// The listener and the scan span are set before start, so every fix, the first included,
		// reaches onReceiveLocation.
		LocationClient client = new LocationUtils().getLocationInfos(this);
		client.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setScanSpan(SPAN);
		client.setLocOption(option);
		client.start();
	}

	@Override
	public void onReceiveLocation(final BDLocation location) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cmd", "scenicOverView");
		params.put("ENTITY_TYPE", DataDictionary.DD20001001.getValue().toString());
		NetWorkConnection.NetWorkPostConnection(Constants.ACCESS_PATH, params, new RequestCallBack<Object>() {
			@Override
			public void onSuccess(ResponseInfo<Object> info) {
				try {
					saveNear(location, new JSONObject(info.result.toString()).getJSONArray("result"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// A failed request leaves the rows from the previous fix in iteminfo untouched.
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	/**
	 * 附近的景点换掉表里原有的记录
	 */
	private void saveNear(BDLocation location, JSONArray array) throws JSONException {
		SQLiteDatabase db = new DBHelper(this, "mydatabase.db", null, 1).getWritableDatabase();
		// Old rows are cleared first, so after a pass the table holds only spots from this fix,
		// and it stays empty when none is near.
		db.delete("iteminfo", null, null);
		String first = null;
		// nearest starts at the 5000 m limit, so any stored spot can become first; the <= test
		// lets a later spot at equal distance win. Example: distances 3000, 1200 and 1200 keep the
		// third spot.
		double nearest = NEAR;
		for (int i = 0; i < array.length(); i++) {
			Scenic scenic = BeanUtils.json2Bean(Scenic.class, array.getJSONObject(i));
			double juli = DistanceUtil.getDistance(new LatLng(location.getLatitude(), location.getLongitude()),
					new LatLng(scenic.lat, scenic.lng));
			if (juli < NEAR) {
				ContentValues values = new ContentValues();
				values.put("name", scenic.name);
				// The distance is truncated for the text, so 1234.7 becomes 距您约1234米, while the
				// juli column keeps the full value.
				values.put("content", "距您约" + (int) juli + "米");
				values.put("scenic_id", scenic.id);
				values.put("juli", juli);
				db.insert("iteminfo", null, values);
				if (juli <= nearest) {
					nearest = juli;
					first = scenic.name;
				}
			}
		}
		db.close();
		// With no spot nearby, the stored first value is left as it was and nothing is sent.
		if (first == null) {
			return;
		}
		SystemSettings.putString(this, "first", first);
		// isShowNoti reads false when it was never stored, so the notification is the default
		// path.
		if (SystemSettings.getBoolean(this, "isShowNoti")) {
			sendBroadcast(new Intent("com.location.receiver"));
		} else {
			NotificationHelper.getInstance().showNotification(this, "附近景点", "离您最近的是" + first,
					new Intent(this, CurrentLocationActivity.class), 1);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}
}
