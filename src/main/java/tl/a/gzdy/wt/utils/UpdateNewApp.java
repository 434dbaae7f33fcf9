/*
 * Downloads a new APK into Constants.SAVE_PATH while a horizontal progress dialog shows the
 * percentage, then launches the system package installer on the downloaded file. The target path
 * is checked first, and nothing is downloaded if it resolves outside the save folder. On failure
 * it shows a toast and closes the dialog. The callbacks hold the Context and the dialog, so both
 * must stay usable until the download ends.
 */
package tl.a.gzdy.wt.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;

import tl.a.gzdy.wt.core.Constants;

/**
 * 
 * 更新APP
 * 
 */
public class UpdateNewApp {
	public static void immediatelyUpdate(final Context context,
			String appUrl, String appName) {
		final String target = Constants.SAVE_PATH + appName;
		// appName is joined straight onto the save path, so a name such as "../x.apk" would
		// otherwise write outside the save folder.
		if (!isInsideSavePath(target)) {
			Toast.makeText(context, "更新失败", Toast.LENGTH_SHORT).show();
			return;
		}
		final ProgressDialog dialogUpdate = new ProgressDialog(context);
		dialogUpdate.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialogUpdate.setCancelable(false);
		dialogUpdate.setCanceledOnTouchOutside(false);
		dialogUpdate.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialogUpdate.setTitle("提示");
		dialogUpdate.setMessage("正在下载..");
		dialogUpdate.setMax(100);
		dialogUpdate.show();

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.download(appUrl, target, false,
				false, new RequestCallBack<File>() {
					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						dialogUpdate.dismiss();
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(responseInfo.result),
								"application/vnd.android.package-archive");
						// Opening the file with the APK MIME type through ACTION_VIEW hands it to
						// the package installer.
						context.startActivity(intent);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(context, "更新失败", Toast.LENGTH_SHORT).show();
						dialogUpdate.dismiss();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
						// Progress as a fraction of the total: 500000 of 2000000 bytes gives 0.25,
						// which shows as 25 on the dialog's 0–100 scale.
						float progressFraction = current / (float) total;
						dialogUpdate
								.setProgress((int) (progressFraction * 100));
					}
				});
	}

	private static boolean isInsideSavePath(String path) {
		try {
			// Canonical paths resolve "." and ".." segments and symbolic links, so the comparison
			// uses the real locations.
			String base = new File(Constants.SAVE_PATH).getCanonicalPath();
			String file = new File(path).getCanonicalPath();
			// A trailing separator is added to the base so that a sibling such as "/sdcard/appX"
			// does not pass as being inside "/sdcard/app"; the base folder itself also fails the
			// check.
			return file.startsWith(base.endsWith(File.separator) ? base
					: base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
}
