/*
 * Builds the settings screen, where one onClick switch sends the title bar and the feedback,
 * about, update, share and about-us rows to their screens or actions. Sharing either asks the
 * server for version data and sends the download link by a plain-text share intent, or opens the
 * QR code screen. location() starts a Baidu location client, and each of its fixes is shown in
 * locationInfo and saved under LOCATION_LAT and LOCATION_LNG. The first fix after each start is
 * also written into ed_location. The client is stopped when location() runs again and when the
 * screen is destroyed.
 */
package tl.a.gzdy.wt.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.SystemSettings;
import tl.a.gzdy.wt.domain.Version;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.utils.CreateNewFile;
import tl.a.gzdy.wt.utils.LocationUtils;

/**
 * 设置
 * 
 **/
public class SettingActivity extends BaseFragmentActivity implements View.OnClickListener {

	private LinearLayout titleBarBack;
	private TextView titleBarCenterText;
	private TextView titleBarRightText;
	private RelativeLayout about_we;
	private RelativeLayout about;
	private RelativeLayout opinion;
	private RelativeLayout update;
	private RelativeLayout share;
	private TextView locationInfo;
	private LocationClient mLocationClient;
	private EditText ed_location;
	private double startLngitude;
	private double startLatitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);
		super.onCreate(savedInstanceState);
		getApplicationManager().addActivity(this);
		openActivityAnimation();
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		titleBarBack = (LinearLayout) findViewById(R.id.titleBarBack);
		titleBarCenterText = (TextView) findViewById(R.id.titleBarCenterText);
		titleBarRightText = (TextView) findViewById(R.id.titleBarRightText);
		titleBarCenterText.setText("设置");
		titleBarRightText.setVisibility(View.GONE);
		about = (RelativeLayout) findViewById(R.id.about);
		opinion = (RelativeLayout) findViewById(R.id.opinion);
		update = (RelativeLayout) findViewById(R.id.update);
		share = (RelativeLayout) findViewById(R.id.share);
		// locationInfo and ed_location get no listeners; their text is written only by location
		// fixes.
		locationInfo = (TextView) findViewById(R.id.locationInfo);
		ed_location = (EditText) findViewById(R.id.ed_location);
		about_we = (RelativeLayout) findViewById(R.id.about_we);
	}

	@Override
	protected void initEvents() {
		titleBarBack.setOnClickListener(this);
		about.setOnClickListener(this);
		opinion.setOnClickListener(this);
		update.setOnClickListener(this);
		share.setOnClickListener(this);
		about_we.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.opinion:
			Intent opinionIntent = new Intent(SettingActivity.this, EvaluateActivity.class);
			opinionIntent.putExtra("opinion", true);
			startActivity(opinionIntent);
			break;
		case R.id.titleBarBack:
			finish();
			closeActivityAnimation();
			break;
		case R.id.about:
			Intent intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.share:
			String[] mItems = {"分享链接", "让朋友进行二维码扫描"};
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("选择分享方式");
			builder.setItems(mItems, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Index 0 is the link option; any other choice, here the QR option at index 1,
					// opens ErWeiMa.
					if (which == 0) {
						share();
					} else {
						SettingActivity.this.startActivity(ErWeiMa.class);
					}
				}
			});
			builder.create().show();

			break;
		case R.id.update:
			Intent updateIntent = new Intent(SettingActivity.this, UpdateActivity.class);
			startActivity(updateIntent);
			break;
		case R.id.about_we:
			this.startActivity(AboutWe.class);
			break;
		default:
			break;
		}

	}

	/**
	 * The version reply is used only for its download URL, which is appended to
	 * Constants.DATA_PATH to form the shared link. Example: a URL of "app.apk" yields DATA_PATH
	 * followed by "app.apk" at the end of the message.
	 */
	private void share() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cmd", "getVersion");
		send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params, new CallBack(JSONObject.class) {

			@Override
			public void onSuccess(Object result) {
				JSONObject jsonObject = (JSONObject) result;
				try {
					Version versions = new Version(jsonObject);
					versions.getAppVersion();
					String url = versions.getAppURL();
					versions.getDetail();
					versions.getApkName();

					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
					intent.putExtra(Intent.EXTRA_TEXT, "您的好友向您分享了“智慧大余”应用APP，下载地址：" + Constants.DATA_PATH + url);
					// The message travels in EXTRA_TEXT with a subject in EXTRA_SUBJECT, so any
					// app that accepts plain-text ACTION_SEND can receive it.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);

				} catch (JSONException e) {
					// A reply that the Version constructor cannot parse is logged, dialog is
					// dismissed, and no share starts.
					e.printStackTrace();
					dialog.dismiss();
				}
			}

			// A failed request shows nothing and starts no share.
			@Override
			public void onFailure(Integer result) {

			}
		});
	}

	/**
	 * Set to true by each location() call, and stays true until the next non-null fix has been
	 * written into ed_location.
	 */
	boolean pendingLocationFill = true;

	// 启动定位，下次定位结果会重新填入输入框
	public void location(View view) {
		// Stopping the previous client first means a repeated call replaces the running client
		// instead of starting another beside it.
		if (mLocationClient != null) {// 停掉上一次的定位
			mLocationClient.stop();
		}
		LocationUtils locationUtils = new LocationUtils();
		mLocationClient = locationUtils.getLocationInfos(this);
		mLocationClient.registerLocationListener(mLocationListener);
		mLocationClient.start();
		// Set after start(), so each new call re-arms the one-time fill of ed_location even if an
		// earlier fix already cleared it.
		pendingLocationFill = true;
	}

	BDLocationListener mLocationListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {

			// Each non-null fix updates the saved coordinates and locationInfo. The address is
			// printed only for network-based fixes.
			if (null != location) {
				startLatitude = location.getLatitude();
				startLngitude = location.getLongitude();
				SystemSettings.putString(SettingActivity.this, "LOCATION_LAT", String.valueOf(startLatitude));
				SystemSettings.putString(SettingActivity.this, "LOCATION_LNG", String.valueOf(startLngitude));
				String locationText = String.format("当前位置:\n 纬度：%f 经度：%f", startLatitude, startLngitude);
				System.out.println(locationText);
				locationInfo.setText(locationText);
				System.out.println("手机方向: " + location.getDirection());
				int locType = location.getLocType();
				if (locType == BDLocation.TypeNetWorkLocation) {
					System.out.println("地址: " + location.getAddrStr());
				}

				// Only the first fix after each start rewrites ed_location, replacing whatever was
				// typed there, and moves the cursor to the start.
				if (pendingLocationFill) {
					ed_location.setText("\n当前位置: lat,lng  : " + startLatitude + ","
							+ startLngitude);
					ed_location.setSelection(0);
					pendingLocationFill = false;
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		// The null check is needed because location() may never have been called while this screen
		// was open.
		super.onDestroy();
		if (mLocationClient != null) {// 离开设置时停止定位
			mLocationClient.stop();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
