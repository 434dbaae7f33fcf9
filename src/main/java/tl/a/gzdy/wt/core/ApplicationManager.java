/*
 * Holds process-wide state for the app: the current user, a session id string, a lazily built HTTP
 * client with a cookie store, a shared Volley queue and a list of registered activities. onCreate
 * starts the map SDK, the push service, the image loader and the crash handler, shows a toast when
 * WiFi is off, and stores the app version name. The adapters call
 * ImageLoader.getInstance().displayImage, so they rely on the init done here. applicationExit and
 * pageAllExit only finish activities that were passed to addActivity.
 */
package tl.a.gzdy.wt.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.wifi.WifiManager;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.android.pushservice.PushManager;
import com.baidu.frontia.FrontiaApplication;
import com.baidu.mapapi.SDKInitializer;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.util.PreferencesCookieStore;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONObject;

import tl.a.gzdy.wt.domain.User;
import tl.a.gzdy.wt.push.PushServices;
import tl.a.gzdy.wt.push.Utils;

public class ApplicationManager extends FrontiaApplication {

	/** 管理所有Activity **/
	private List<Activity> activityList = new LinkedList<Activity>();

	/** 当前用户 **/
	private User user = null;

	/** sessionId **/
	public String JSESSIONID = "";
	/**
	 * Built on first use by getHttpUtils; it stays null until then.
	 */
	private HttpUtils httpUtils = null;
	private PreferencesCookieStore cookieStore;
	private RequestQueue requestQueue = null;

	private WifiManager mWifi;// 用来判断手机是否开启wifi

	public User getCurUser() {
		return user;
	}

	public void setCurUser(User user) {
		this.user = user;
	}

	/** 提供utils **/
	public synchronized HttpUtils getHttpUtils() {
		// The client is created once under the lock. Connection and socket timeouts are both 10 *
		// 1000 = 10000 ms, and responses are decoded as UTF-8.
		if (httpUtils == null) {
			httpUtils = new HttpUtils(10 * 1000);
			httpUtils.configSoTimeout(10 * 1000);
			httpUtils.configResponseTextCharset("UTF-8");
			cookieStore = new PreferencesCookieStore(this);
			// Cookies kept in preferences from an earlier run are dropped before the single fixed
			// cookie is added.
			cookieStore.clear();
			BasicClientCookie cookie = new BasicClientCookie("kdsaf", "fdsafd");
			cookieStore.addCookie(cookie);
			httpUtils.configCookieStore(cookieStore);
		}
		return httpUtils;
	}

	/** 提供各列表共用的图片请求队列 **/
	public synchronized RequestQueue getRequestQueue() {
		// One queue is created on first request and then shared by every caller.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this);
		}
		return requestQueue;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		SDKInitializer.initialize(this); // 百度地图
		// 初始化推送SDK
		startService(new Intent(this, PushServices.class));
		// The push API key is read from manifest meta-data under the name api_key.
		PushManager.startWork(getApplicationContext(),
				0,
				Utils.getMetaValue(this, "api_key"));

		// WiFi(用来了判断手机时候打开WiFi功能,从而来判断占用手机流量)
		mWifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// This only warns the user; network use is not changed.
		if (!mWifi.isWifiEnabled()) {
			Toast.makeText(this, "您的WIFI没有打开，程序将使用你的手机流量！", Toast.LENGTH_LONG)
					.show();
		}

		// 初始化 ImageLoader
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).writeDebugLogs().build();
		// This must run before any displayImage call in the adapters.
		ImageLoader.getInstance().init(configuration);

		// 应用程序崩溃
		CaughtHandler.getInstance().init(this);

		// The version name is stored under the key "version", the same string as
		// Constants.VERSION.
		getVersionInfo();

	}

	/**
	 * 获取当前版本号
	 */
	private void getVersionInfo() {
		PackageManager pmManager = this.getPackageManager();
		try {
			PackageInfo pi = pmManager.getPackageInfo(this.getPackageName(), 0);
			SystemSettings.putString(this, "version", pi.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Activity增加到application
	 * 
	 * @param activity
	 */
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * 应用程序退出
	 */
	public void applicationExit() {
		// 1.finish所有的Activity
		for (Activity activity : activityList) {
			// Null entries are skipped. Entries are never removed from the list, so activities
			// that were already finished are finished again.
			if (activity != null) {
				activity.finish();
			}
		}

		// Ends the process once every registered activity has been asked to finish.
		System.exit(0);
	}

	/**
	 * 跳转到某个页面，并finish掉所有Activity
	 * 
	 * @param context
	 * @param aClass
	 */
	public void pageAllExit(Context context, Class<?> aClass) {
		Intent intent = new Intent();
		intent.setClass(context, aClass);
		// The target is started first. It is not yet in activityList, so the loop below finishes
		// only the pages that were already registered.
		context.startActivity(intent);
		for (Activity activity : activityList) {
			if (activity != null) {
				activity.finish();
			}
		}
	}

	/**
	 * 获取签名信息 存储json
	 */
	public String getSignInfo() {
		String signInfo = "";
		try {
			// Only the first signing certificate is read. Its algorithm name, public key, serial
			// number and subject DN are written into a JSON string.
			PackageManager manager = getPackageManager();
			// 获取包信息
			PackageInfo packageInfo = manager.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);

			// 获取应用签名
			Signature sign = packageInfo.signatures[0];

			CertificateFactory certFactory = CertificateFactory
					.getInstance("X.509");
			InputStream in = new ByteArrayInputStream(sign.toByteArray());
			X509Certificate cert = (X509Certificate) certFactory
					.generateCertificate(in);

			JSONObject jsonObject = new JSONObject();
			jsonObject.put("signName", cert.getSigAlgName());
			jsonObject.put("pubKey", cert.getPublicKey().toString());
			jsonObject.put("signNumber", cert.getSerialNumber().toString());
			jsonObject.put("subjectDN", cert.getSubjectDN().toString());
			signInfo = jsonObject.toString();
		} catch (Exception e) {
			// Any failure, such as a missing package or a parse error, yields an empty string.
			e.printStackTrace();
			signInfo = "";
		}
		return signInfo;
	}

}
