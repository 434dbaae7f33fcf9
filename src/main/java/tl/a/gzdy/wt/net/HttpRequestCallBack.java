/*
 * Turns xUtils file-download callbacks into a simpler success/failure contract for subclasses. The
 * response file is read and decoded on a background AsyncTask, then parsed as JSON on the UI
 * thread. Its "recode" is mapped through DataDictionary under Scheme.RECODE_COMMON, and that code
 * decides whether the abstract onSuccess(Object) or onFailure(Integer) is called. The host
 * activity is shared state: its dialog shows progress, it is dismissed when the request ends, and
 * failure labels appear as toasts.
 */
package tl.a.gzdy.wt.net;

import android.os.AsyncTask;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tl.a.gzdy.wt.core.DataDictionary;
import tl.a.gzdy.wt.core.Scheme;
import tl.a.gzdy.wt.utils.ByteTool;
import tl.a.gzdy.wt.utils.ZipTools;
import tl.a.gzdy.wt.view.BaseFragmentActivity;

/**
 * ClassName: HttpRequestCallBack. <br/>
 * Function: 请求回调. <br/>
 */
public abstract class HttpRequestCallBack extends RequestCallBack<File> {
	/**
	 * The host activity that supplies the dialog, the toasts and netWorkHelper; every callback
	 * path dereferences it.
	 */
	private BaseFragmentActivity context;
	/**
	 * Controls how "result" is extracted: null yields "", JSONObject.class and JSONArray.class
	 * yield those types, and any other class yields the string form.
	 */
	private Class<?> resultType;

	public HttpRequestCallBack(BaseFragmentActivity context, Class<?> resultType) {
		this.context = context;
		this.resultType = resultType;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
		// This runs for every progress update, so it assumes the activity's dialog is already set.
		// 进度按百分比（加载框最大值 100）；总长未知时不报
		if (total > 0) {
			context.getDialog().setProgress((int) (current * 100 / total));
		}
	}

	@Override
	public void onSuccess(final ResponseInfo<File> responseInfo) {
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				// 获得回传文件
				String str = "";
				File file = responseInfo.result;
				byte[] bytes = ByteTool.file2Bytes(file);
				// Names starting with "zip" are decompressed to a string. Otherwise the bytes are
				// decoded as UTF-8, and if that fails str stays "", which later makes JSON parsing
				// fail.
				if (file.getName().startsWith("zip")) {
					str = ZipTools.unZip_Str(bytes);
				} else {
					try {
						str = new String(bytes, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				// The downloaded file is deleted once read, in both branches, so no response file
				// is left behind.
				if (file.exists()) {
					file.delete();
				}
				return str;
			}

			@Override
			protected void onPostExecute(final String str) {
				super.onPostExecute(str);
				if (context.getDialog() != null) {
					context.getDialog().dismiss();
				}
				try {
					JSONObject jsonObject = new JSONObject(str);
					// getInt throws JSONException when "recode" is missing or not numeric, which
					// leads to the catch below.
					final Integer code = jsonObject.getInt("recode");
					switch (DataDictionary.get(code, Scheme.RECODE_COMMON)) {
					case DD30001000:// 成功执行
						if (resultType == null) {
							onSuccess("");
							break;
						}
						// If "result" is not of the requested type, the getter throws and the
						// response is reported as DD30001001.
						if (resultType.equals(JSONObject.class)) {
							onSuccess(jsonObject.getJSONObject("result"));
						} else if (resultType.equals(JSONArray.class)) {
							onSuccess(jsonObject.getJSONArray("result"));
						} else {
							onSuccess(jsonObject.getString("result"));
						}
						break;
					case DD30001001:
						// 数据解析
						context.showShortToast(DataDictionary.DD30001001.getLabel());
						onFailure(code);
						break;
					case DD30001002:
						// 时间差过大
						context.showShortToast(DataDictionary.DD30001002.getLabel());
						onFailure(code);
						break;
					case DD30001003:
						context.showShortToast(DataDictionary.DD30001003.getLabel());
						onFailure(code);
						break;
					// Any other code shows its own dictionary label before being passed to
					// onFailure.
					default:
						context.showShortToast(DataDictionary.get(code).getLabel());
						onFailure(code);
						break;
					}
				} catch (JSONException e) {
					// Unparseable bodies, and a missing "recode" or "result", are reported as
					// DD30001001 without a toast.
					onFailure(DataDictionary.DD30001001.getValue());
				}
			}

		}.execute();

	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// The network check separates a failed request while connected (DD30001009) from no
		// connectivity (DD30001008).
		if (context.netWorkHelper.isNetworkAvailable()) {
			// 返回错误信息
			onFailure(DataDictionary.DD30001009.getValue());
		} else {
			// 返回网络错误信息
			onFailure(DataDictionary.DD30001008.getValue());
		}
		if (context.getDialog() != null) {
			context.getDialog().dismiss();
		}
	}

	/**
	 * 接口返回值 成功的回调方法
	 * 
	 * @param t
	 */
	public abstract void onSuccess(Object t);

	/**
	 * 接口返回值 非成功后的回调方法
	 * 
	 * @param errorCode
	 */
	public abstract void onFailure(Integer errorCode);

}
