/*
 * Static helpers for an Android UI: toasts, a shared progress dialog, network and SD-card checks,
 * a folder check, a HEAD request returning a status code, and a dialog that closes on a timer. It
 * also holds a static list of scenic spots built once when the class loads. loading() and ending()
 * share the one static progressDialog, so ending() closes whichever dialog loading() opened last.
 * The connection checks read ConnectivityManager from the given Context each time and return false
 * or -1 when no network information is available.
 */
package tl.a.gzdy.wt.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 网络类型判断
 * 
 */
public abstract class NetUtils {
	public static final String NET = "当前网络不给力哦！";
	public static final String MSG = "数据加载中，请稍候...";
	public static final String LMSG = "正在加载数据，请稍候...";
	public static final String SHAKE = "该机器不支持重力感应！";
	private static ProgressDialog progressDialog;
	/**
	 * Index 0 holds the Integer 0 rather than a spot, so entries 1 to 29 line up with their spot
	 * numbers; each spot is a string of display name, '#', then an identifier.
	 */
	public static List scenicList = new ArrayList();
	public static final List SL = new ArrayList();
	static {
		scenicList.add(0, 0);
		scenicList.add(1, "五福祈福文化园#WuJiaoQiFuWenHuaYuan");
		scenicList.add(2, "芦林湖#luLinHu1");
		scenicList.add(3, "白鹿洞书院#BaiLuDongShuYuan");
		scenicList.add(4, "博物馆#BoWuGuan");
		scenicList.add(5, "碧龙潭#BiLongTan");
		scenicList.add(6, "东林寺#DongLinSi");
		scenicList.add(7, "牯岭#GuLing");
		scenicList.add(8, "含鄱口#HanPoKou");
		scenicList.add(9, "花径#HuaJing");
		scenicList.add(10, "老别墅#LaoBieShu");
		scenicList.add(11, "龙首崖#LongShouYa");
		scenicList.add(12, "大口瀑布#DaKouPuBu");
		scenicList.add(13, "大天池#daTianChi1");
		scenicList.add(14, "观音桥#GuanYinQiao");
		scenicList.add(15, "汉阳峰#HanYangFeng");
		scenicList.add(16, "黄龙潭#HuangLongTian");
		scenicList.add(17, "锦绣谷#JinXiuGu");
		scenicList.add(18, "庐山会议旧址#LuShanHuiYiJiuZhi");
		scenicList.add(19, "美庐#MeiLu");
		scenicList.add(20, "三宝树#SanBaoShu");
		scenicList.add(21, "三叠泉#sanDieQuan1");
		scenicList.add(22, "石门涧#shiMenJian1");
		scenicList.add(23, "铁船峰#TieChuanFeng");
		scenicList.add(24, "乌龙潭#WuLongTan");
		scenicList.add(25, "五老峰#WuLaoFeng");
		scenicList.add(26, "仙人洞#XianRenDong");
		scenicList.add(27, "小天池#XiaoTianChi");
		scenicList.add(28, "秀峰#XiuFeng");
		scenicList.add(29, "植物园#ZhiWuYuan");

	}

	/**
	 * 显示等待
	 * 
	 * @param act
	 */
	public static void showLoading(Context act) {
		Toast.makeText(act, MSG, Toast.LENGTH_LONG).show();
	}

	/**
	 * 加载中
	 * 
	 * @param act
	 */
	public static void loadData(Context act) {
		Toast.makeText(act, LMSG, Toast.LENGTH_LONG).show();
	}

	/**
	 * 动态显示网络信息
	 * 
	 * @param act
	 *            当前窗体
	 * @param info
	 *            提示信息
	 */
	public static void DyInfo(Context act, String info) {
		Toast.makeText(act, info, Toast.LENGTH_LONG).show();

	}

	/**
	 * 始终返回 true
	 */
	public static boolean isNetConnection() {
		// Returns true without looking at any network state.
		return true;
	}

	/**
	 * This method and the Wi-Fi and mobile checks below are instance methods of an abstract class,
	 * so they can only be called through an instance of a subclass.
	 */
	public boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				// Reports availability of the active network, not whether it is actually
				// connected; a null context or no active network gives false.
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * Description: Check if the Wifi network is connected.
	 * 
	 * @return true if the Wifi network is connected, otherwise false.
	 */
	public boolean isWifiConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWiFiNetworkInfo = mConnectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mWiFiNetworkInfo != null) {
				// Wi-Fi info can exist while the radio is off, so availability is what decides the
				// result here.
				return mWiFiNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * Description: Check if the Mobile network is connected.
	 * 
	 * @return true if the Mobile network is connected, otherwise false.
	 */
	public boolean isMobileConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mMobileNetworkInfo = mConnectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mMobileNetworkInfo != null) {
				return mMobileNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * Description: Get the type of connected network.
	 * 
	 * @return the type of current network. If the current network is null,then
	 *         return -1.
	 */
	public static int getConnectedType(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			// Returns a ConnectivityManager type constant such as TYPE_WIFI, or -1 when the
			// context is null or no available active network exists.
			if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
				return mNetworkInfo.getType();
			}
		}
		return -1;
	}

	/**
	 * 检查当前网络是否可用
	 * 
	 * @param context
	 * @return
	 */

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			return false;
		} else {
			// True as soon as any network in the list is in the CONNECTED state; an empty or null
			// list gives false.
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	// 检查地址是否正确
	public static int getRespStatus(String url) {
		// Stays -1 when the HEAD request throws an IOException; otherwise it becomes the HTTP
		// status code, for example 200 or 404.
		int resCode = -1;

		try {
			HttpHead head = new HttpHead(url);
			HttpClient client = new DefaultHttpClient();
			HttpResponse resp = client.execute(head);
			resCode = resp.getStatusLine().getStatusCode();
		} catch (IOException e) {

		}

		return resCode;
	}

	/**
	 * 加载数据
	 */
	public static void loading(Context context, String msg) {
		// Each call replaces the static reference, so if loading() runs twice before ending(), the
		// first dialog can no longer be dismissed from here.
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(msg + "正在加载中");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Not cancelable, so the dialog stays until ending() is called.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * 关闭加载框
	 */
	public static void ending() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public static boolean existSDcard(Context mContext) {
		if (Environment.MEDIA_MOUNTED.equals(
				Environment.getExternalStorageState())) {
			return true;
		} else {
			// Besides returning false, a missing SD card also shows a toast to the user.
			DyInfo(mContext, "SD卡不存在");
			return false;
		}
	}

	/**
	 * 检测文件夹是否存在
	 * 
	 * @param strFolder
	 * @return
	 */
	public static boolean isFolderExists(String strFolder) {
		File file = new File(strFolder);
		if (!file.exists()) {
			// mkdir creates only the last folder level, so this returns false when a parent folder
			// does not exist yet.
			if (file.mkdir()) {
				return true;
			} else
				return false;
		}
		return true;
	}

	/**
	 * 自动关闭dialog
	 * 
	 * @param context
	 *            窗体
	 * @param title
	 *            标题
	 * @param txt
	 *            内容
	 * @param time
	 *            关闭时间ms
	 */
	public static void autoCloseDialog(Context context, String title,
			String txt, int time) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(txt);
		final AlertDialog dlg = builder.create();
		dlg.show();
		final Timer timer = new Timer();
		// The task runs once after time milliseconds; cancelling the timer inside it lets the
		// timer's thread finish.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				dlg.dismiss();
				timer.cancel();
			}
		}, time);
	}
}
