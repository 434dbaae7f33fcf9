/*
 * Shared base for the app's screens. onCreate builds the helpers every subclass uses (a progress
 * dialog, image display options, the screen width and a network helper), makes sure the save
 * folder exists, then injects annotated views. send is the common path to the server: it posts
 * form parameters, downloads the reply to a file and forwards the result or error code to the
 * caller's CallBack. The remaining methods are small helpers for toasts, dialogs, transitions, the
 * keyboard and the login state held by ApplicationManager.
 */
package tl.a.gzdy.wt.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Map;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.core.ApplicationManager;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.net.HttpRequestCallBack;
import tl.a.gzdy.wt.utils.ImageHelper;
import tl.a.gzdy.wt.utils.NetUtils;
import tl.a.gzdy.wt.utils.NetWorkHelper;

/**
 * 所有界面的基类。子类在 super.onCreate 之前或之后设置布局，并自己调用 initViews()、initEvents()
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

	/** 加载框（未显示） **/
	public ProgressDialog dialog;
	/** 图片显示选项 **/
	public DisplayImageOptions options;
	/** 屏幕宽度 px **/
	public int mScreenWidth;
	/** 网络状态 **/
	public NetWorkHelper netWorkHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialog = new ProgressDialog(this);
		options = ImageHelper.ImageLoaderOptions();
		mScreenWidth = getResources().getDisplayMetrics().widthPixels;
		netWorkHelper = new NetWorkHelper(this);
		// 存储目录
		NetUtils.isFolderExists(Constants.SAVE_PATH);
		// 填入 @ViewInject 字段（布局须已设好）
		ViewUtils.inject(this);
	}

	/** 初始化控件 **/
	protected abstract void initViews();

	/** 初始化事件 **/
	protected abstract void initEvents();

	/**
	 * 访问服务器：params 作为表单 POST 到 url，响应下载到 filePath，由 HttpRequestCallBack 解析后回调
	 */
	public void send(String url, String filePath, Map<String, String> params, final CallBack callBack) {
		RequestParams requestParams = new RequestParams(Constants.CHARSET);
		// Each map entry becomes one form field encoded with Constants.CHARSET. params must not be
		// null; an empty map sends a POST with no fields.
		for (String key : params.keySet()) {
			requestParams.addBodyParameter(key, params.get(key));
		}
		// The application's shared HttpUtils performs the request. The HttpRequestCallBack is
		// built with this activity and the CallBack's result type, and its two overrides pass the
		// result or error code straight on to callBack.
		getApplicationManager().getHttpUtils().download(HttpRequest.HttpMethod.POST, url, filePath,
				requestParams, new HttpRequestCallBack(this, callBack.getResultType()) {

					@Override
					public void onSuccess(Object t) {
						callBack.onSuccess(t);
					}

					@Override
					public void onFailure(Integer errorCode) {
						callBack.onFailure(errorCode);
					}
				});
	}

	public ProgressDialog getDialog() {
		return dialog;
	}

	/** 设置加载框（不显示） **/
	public void setProgressDialog(String title, String message, boolean indeterminate, boolean cancelable) {
		// Only configures the shared dialog; the settings take effect whenever it is shown through
		// getDialog.
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(cancelable);
	}

	public void showShortToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showShortToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	public void showAlertDialog(String title, String message, String positiveText,
			DialogInterface.OnClickListener positive, String negativeText,
			DialogInterface.OnClickListener negative) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton(positiveText, positive)
				.setNegativeButton(negativeText, negative).show();
	}

	public void startActivity(Class<?> cls) {
		// Opens the given activity class with a plain explicit intent carrying no extras.
		startActivity(new Intent(this, cls));
	}

	/** 进入动画 **/
	public void openActivityAnimation() {
		// Replaces the default enter and exit animations of the pending transition with the app's
		// own.
		overridePendingTransition(R.anim.activity_in_anim, R.anim.activity_out_anim);
	}

	/** 退出动画，在 finish() 之后调用 **/
	public void closeActivityAnimation() {
		// Zero gives the incoming screen no animation, so only the closing screen animates out.
		overridePendingTransition(0, R.anim.activity_close);
	}

	/** 隐藏软键盘 **/
	public void hideInput() {
		View view = getCurrentFocus();
		// With no focused view there is no window token to close the keyboard against, so nothing
		// happens.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public boolean isLogin() {
		// A user counts as logged in exactly when the application object holds a current user.
		return getApplicationManager().getCurUser() != null;
	}

	public ApplicationManager getApplicationManager() {
		// The cast requires the manifest's application class to be ApplicationManager.
		return (ApplicationManager) getApplication();
	}
}
