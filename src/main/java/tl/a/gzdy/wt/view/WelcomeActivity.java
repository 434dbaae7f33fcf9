/*
 * Splash screen that starts location tracking and navigation-engine setup, then after a 2.5 second
 * delay asks the server for the current app version and decides where to go next. The version
 * reply either shows an update dialog or falls through to cancelDownLoad, which opens the guidance
 * screen on first run or the home screen afterwards and closes this one. Location fixes arrive
 * asynchronously through mLocationListener and are saved to SystemSettings, so later screens can
 * read the last known coordinates. A network failure or a reply that Version cannot read shows
 * nothing further and finishes the activity.
 */
package tl.a.gzdy.wt.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BaiduNaviManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.DataDictionary;
import tl.a.gzdy.wt.core.SystemSettings;
import tl.a.gzdy.wt.domain.Version;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.utils.CreateNewFile;
import tl.a.gzdy.wt.utils.LocationUtils;
import tl.a.gzdy.wt.utils.UpdateNewApp;

public class WelcomeActivity extends BaseFragmentActivity {

	/**
	 * Created in loaction(), where the listener below is registered before start() is called.
	 */
	private LocationClient mLocationClient;
	/**
	 * Locally stored version string read in update(); it is parsed as a double, e.g. "1.5".
	 */
	private String version;
	private double dNowVersion;
	private double dNewVersion;
	private double startLatitude;
	private double startLngitude;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The title feature has to be requested before setContentView, because Android rejects
		// window features once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_welcome);
		super.onCreate(savedInstanceState);

		// The version check runs 2500 ms after creation on the main thread, so the splash layout
		// stays visible meanwhile and the dialog callbacks can touch views.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				update();
			}
		}, 2500);

		initBaidu();
		loaction();
		getApplicationManager().getHttpUtils();
	}

	// ==============获取经纬度信息===========

	private void loaction() {
		mLocationClient = new LocationUtils().getLocationInfos(this);
		mLocationClient.registerLocationListener(mLocationListener);
		mLocationClient.start();
	}

	BDLocationListener mLocationListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null fixes are ignored, so the stored coordinates keep their previous values.
			if (null != location) {
				startLatitude = location.getLatitude();
				startLngitude = location.getLongitude();
				// Coordinates are saved as strings, e.g. 26.5 becomes "26.5", so readers must
				// parse them back.
				SystemSettings.putString(WelcomeActivity.this, "LOCATION_LAT",
						String.valueOf(startLatitude));
				SystemSettings.putString(WelcomeActivity.this, "LOCATION_LNG",
						String.valueOf(startLngitude));
			}
		}
	};

	protected void initViews() {
	}

	protected void initEvents() {
	}

	// ==============检测更新===============

	private void initBaidu() {
		// getSdcardDir() returns null when external storage is not mounted, and that null is
		// passed straight to the engine.
		BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(),
				mNaviEngineInitListener, new LBSAuthManagerListener() {
					@Override
					public void onAuthResult(int status, String msg) {
						if (status != 0) {
							String result = "key校验失败, " + msg;
						}
					}
				});
	}

	private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {
		public void engineInitSuccess() {
		}

		public void engineInitStart() {
		}

		public void engineInitFail() {
		}
	};

	protected void update() {
		version = SystemSettings.getString(this, "version");

		Map<String, String> params = new HashMap<String, String>();
		params.put("cmd", "getVersion");
		send(Constants.ACCESS_PATH,
				CreateNewFile.tempFileName(), params, new CallBack(
						JSONObject.class) {

					@Override
					public void onSuccess(Object t) {
						JSONObject jsonObject = (JSONObject) t;
						try {
							Version versions = new Version(
									jsonObject);
							// 服务器上的新版本号
							String newVersion = versions.getAppVersion();
							// 下载地址
							final String url = versions.getAppURL();
							// 说明
							String desc = versions.getDetail();
							// app的名称
							final String apkName = versions.getApkName();
							// Example: local "1.5" and server "2.3" give 1.5 and 2.3, and the int
							// casts below truncate them to majors 1 and 2.
							dNowVersion = Double.parseDouble(version);
							dNewVersion = Double.parseDouble(newVersion);
							int nowMajor = (int) dNowVersion;
							int newMajor = (int) dNewVersion;
							System.out.println("dNowVersion :" + dNowVersion);
							System.out.println("dNewVersion :" + dNewVersion);

							// Only a strictly higher server version prompts; an equal or older one
							// goes straight on through cancelDownLoad.
							if (dNewVersion > dNowVersion) {
								// Differing integer parts count as a major update, whose dialog
								// has only a confirm button, so the user either installs or backs
								// out, which finishes this screen through onCancel.
								if (nowMajor != newMajor) {
									showShortToast("检测到大版本更新!");
									AlertDialog.Builder builder = new AlertDialog.Builder(
											WelcomeActivity.this);

									builder.setTitle("提示");
									builder.setMessage(desc);
									builder.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {

													UpdateNewApp
															.immediatelyUpdate(
																	WelcomeActivity.this,
																	Constants.DATA_PATH + url,
																	apkName);
												}
											});
									// Outside taps are blocked, but the back key still cancels the
									// dialog and triggers the finish() below.
									AlertDialog alertDialog = builder.show();
									alertDialog
											.setCanceledOnTouchOutside(false);
									alertDialog
											.setOnCancelListener(new DialogInterface.OnCancelListener() {
												@Override
												public void onCancel(
														DialogInterface dialog) {
													finish();
												}
											});
								} else {
									// Same integer part, e.g. 1.5 to 1.8: the user may decline,
									// and declining continues to the next screen.
									showShortToast("小版本更新!");
									AlertDialog.Builder builder = new AlertDialog.Builder(
											WelcomeActivity.this);

									builder.setTitle("提示");
									builder.setMessage(desc);
									builder.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {

													UpdateNewApp
															.immediatelyUpdate(
																	WelcomeActivity.this,
																	Constants.DATA_PATH + url,
																	apkName);
												}
											});
									builder.setNegativeButton("取消",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													cancelDownLoad();
												}
											});
									AlertDialog alertDialog = builder.show();
									// Neither the back key nor outside taps dismiss this dialog,
									// so one of the two buttons must be chosen.
									alertDialog.setCancelable(false);
									alertDialog
											.setCanceledOnTouchOutside(false);
								}
							} else {
								cancelDownLoad();
							}

						} catch (JSONException e) {
							// A reply that Version cannot read ends the splash screen without
							// navigating anywhere.
							e.printStackTrace();
							finish();
						}
					}

					@Override
					public void onFailure(Integer errorCode) {
						// The error code is mapped to a display label through DataDictionary
						// before the screen closes.
						showShortToast(DataDictionary.get(errorCode).getLabel());
						finish();
					}
				});
	}

	/**
	 * Routes to GuidanceActivity until the LOAD_GUIDANCE flag is true, otherwise to HomePager;
	 * finishing afterwards means back from the next screen does not return here.
	 */
	private void cancelDownLoad() {
		boolean guidanceShown = SystemSettings.getBoolean(WelcomeActivity.this,
				"LOAD_GUIDANCE");
		if (!guidanceShown) {
			intent = new Intent(this, GuidanceActivity.class);
		} else {
			intent = new Intent(this, HomePager.class);
		}
		startActivity(intent);
		finish();
	}

	/**
	 * Returns the external storage root path only when its state is MEDIA_MOUNTED, otherwise null.
	 */
	private String getSdcardDir() {
		if (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	@Override
	public void onBackPressed() {
		// Back on the splash screen kills the whole process instead of only finishing the
		// activity.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
