/*
 * Shows a QR code for downloading the app's latest installer. On create it asks the server for the
 * current version. The success callback joins the data path with the version's app file name and
 * draws that URL as a QR code two thirds of the screen width wide. Errors while reading the reply
 * or encoding leave the image empty, and a failed request does nothing.
 */
package tl.a.gzdy.wt.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.domain.Version;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.scanner.EncodingHandler;
import tl.a.gzdy.wt.utils.CreateNewFile;

/**
 * 二维码分享：把应用安装包的下载地址（与“分享链接”同一地址）显示成二维码，让朋友扫描
 */
public class ErWeiMa extends BaseFragmentActivity implements View.OnClickListener {
	private LinearLayout titleBarBack;
	private TextView titleBarCenterText;
	private ImageView erweima_image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.erweima);
		super.onCreate(savedInstanceState);
		openActivityAnimation();
		initViews();
		initEvents();
		getAppUrl();
	}

	@Override
	protected void initViews() {
		titleBarBack = (LinearLayout) findViewById(R.id.titleBarBack);
		titleBarCenterText = (TextView) findViewById(R.id.titleBarCenterText);
		titleBarCenterText.setText("二维码分享");
		erweima_image = (ImageView) findViewById(R.id.erweima_image);
	}

	@Override
	protected void initEvents() {
		titleBarBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleBarBack:
			finish();
			// Runs after finish so the closing animation replaces the default exit transition.
			closeActivityAnimation();
			break;
		}
	}

	/**
	 * 取最新版本的下载文件名，生成下载地址的二维码
	 */
	private void getAppUrl() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cmd", "getVersion");
		// The reply is downloaded to the file named by CreateNewFile.tempFileName and delivered as
		// a JSONObject, the type given to CallBack.
		send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params, new CallBack(JSONObject.class) {

			@Override
			public void onSuccess(Object result) {
				try {
					Version version = new Version((JSONObject) result);
					String url = Constants.DATA_PATH + version.getAppURL();
					// The multiplication happens first, so a 1080-pixel-wide screen gives 1080 * 2
					// / 3 = 720 pixels square.
					Bitmap bm = EncodingHandler.createQRCode(url, mScreenWidth * 2 / 3);
					erweima_image.setImageBitmap(bm);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (WriterException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Integer errorCode) {
			}
		});
	}
}
