/*
 * Scans QR codes from the camera preview. A one-shot preview callback hands a frame to a
 * background HandlerThread, zxing decodes it there, and the result goes back to the main-thread
 * handler, which either handles the text or asks for another frame. The camera opens in onResume
 * or in surfaceCreated, whichever finds the surface ready, and it closes in onPause.
 */
package tl.a.gzdy.wt.scanner;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.view.BaseFragmentActivity;
import tl.a.gzdy.wt.view.ScenicInfoActivity;

/**
 * 二维码扫描：相机预览帧交给 zxing 解码。
 * 景区二维码的内容是 JSON：{"id":"景点id","name":"景点名","type":"实体类型"}。
 * 签到（qrinfo=signin）把 id、name、type 带回；首页和其他入口直接打开扫到的景点。
 */
public class CaptureActivity extends BaseFragmentActivity implements SurfaceHolder.Callback,
		Camera.PreviewCallback, View.OnClickListener {

	private SurfaceView capturePreview;
	private Button captureCancel;
	private Camera camera;
	/**
	 * True between surfaceCreated and surfaceDestroyed. When it is set, onResume opens the camera
	 * at once; otherwise it waits for surfaceCreated.
	 */
	private boolean hasSurface = false;
	/**
	 * Preview frame size, read after the parameters are applied and sent with each frame as the
	 * decode dimensions.
	 */
	private int previewWidth, previewHeight;
	/**
	 * "signin" answers the caller; "homepager" or none opens the scanned spot.
	 */
	private String qrinfo;
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	/**
	 * Used only on the decode thread and reset after every attempt.
	 */
	private final QRCodeReader reader = new QRCodeReader();
	private final Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();

	// 主线程：接收解码结果
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case R.id.decode_succeeded:
				handleDecode((String) msg.obj);
				break;
			case R.id.decode_failed:
			// A failed frame and the delayed restart after an unusable code both simply request
			// the next frame.
			case R.id.restart_preview:
				requestFrame();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.capture);
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		qrinfo = getIntent().getStringExtra("qrinfo");
		// zxing reads the code's text bytes as UTF-8.
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		// 解码在后台线程里做
		decodeThread = new HandlerThread("decode");
		// The decode thread is running before the camera can open in onResume, so no frame arrives
		// without a handler to take it.
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == R.id.decode) {
					decode((byte[]) msg.obj, msg.arg1, msg.arg2);
				}
			}
		};
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		capturePreview = (SurfaceView) findViewById(R.id.capture_preview_view);
		captureCancel = (Button) findViewById(R.id.capture_button_cancel);
	}

	@Override
	protected void initEvents() {
		captureCancel.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder holder = capturePreview.getHolder();
		if (hasSurface) {
			openCamera(holder);
		} else {
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		// A pending delayed restart is dropped so it does not fire while paused; with the camera
		// closed, requestFrame would do nothing anyway.
		handler.removeMessages(R.id.restart_preview);
		closeCamera();
		// While the surface exists the callback stays registered, so surfaceDestroyed can still
		// clear hasSurface.
		if (!hasSurface) {
			capturePreview.getHolder().removeCallback(this);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		decodeThread.quit();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.capture_button_cancel:
			finish();
			break;
		}
	}

	/**
	 * 打开后置相机并开始预览；没有相机时只提示
	 */
	private void openCamera(SurfaceHolder holder) {
		// Guards against a second open, since both surfaceCreated and onResume can reach this
		// point.
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open();
			// Camera.open returns null when the device has no back-facing camera.
			if (camera == null) {
				showShortToast(R.string.msg_camera_framework_bug);
				return;
			}
			camera.setPreviewDisplay(holder);
			// Rotates only the on-screen preview; the frame bytes keep the sensor orientation,
			// which matches the previewWidth by previewHeight used in decode.
			camera.setDisplayOrientation(90);// 竖屏
			Camera.Parameters parameters = camera.getParameters();
			List<String> focusModes = parameters.getSupportedFocusModes();
			// Continuous focus is applied only when it is supported; otherwise the camera keeps
			// its default focus mode.
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			Camera.Size size = camera.getParameters().getPreviewSize();
			previewWidth = size.width;
			previewHeight = size.height;
			camera.startPreview();
			requestFrame();
		} catch (Exception e) {
			e.printStackTrace();
			closeCamera();
			showShortToast(R.string.msg_camera_framework_bug);
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is cleared before stopPreview and release so no frame arrives for a
			// released camera. Setting camera to null makes requestFrame a no-op and lets
			// openCamera reopen later.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * 要下一帧预览画面
	 */
	private void requestFrame() {
		if (camera != null) {
			// A one-shot callback delivers a single frame and then unregisters, so after the first
			// request each further frame is asked for only when a decode reports failure.
			camera.setOneShotPreviewCallback(this);
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		decodeHandler.obtainMessage(R.id.decode, previewWidth, previewHeight, data).sendToTarget();
	}

	/**
	 * 解码一帧 YUV 画面（后台线程）；只用亮度部分
	 */
	private void decode(byte[] data, int width, int height) {
		String text = null;
		// The whole frame is used, with no crop and no mirroring; only the first width times
		// height bytes, the luminance plane, are read.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width,
				height, false);
		try {
			text = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
		} catch (ReaderException e) {
			// 这一帧里没有二维码
		} finally {
			reader.reset();
		}
		if (text != null) {
			Message.obtain(handler, R.id.decode_succeeded, text).sendToTarget();
		} else {
			Message.obtain(handler, R.id.decode_failed).sendToTarget();
		}
	}

	/**
	 * 处理扫到的内容
	 */
	private void handleDecode(String text) {
		String id, name, type;
		try {
			JSONObject jsonObject = new JSONObject(text);
			id = jsonObject.getString("id");
			// id is required, while name and type default to empty strings. Example: {"id":"12"}
			// gives id 12 with an empty name and type.
			name = jsonObject.optString("name");
			type = jsonObject.optString("type");
		} catch (JSONException e) {
			// 不是景区二维码：提示后过一会儿再扫
			showShortToast(R.string.scan_failed);
			// After 2000 ms the restart message requests a new frame.
			handler.sendEmptyMessageDelayed(R.id.restart_preview, 2000);
			return;
		}
		if ("signin".equals(qrinfo)) {
			// 签到页只把非 RESULT_OK 的结果当作扫描结果
			Intent data = new Intent();
			data.putExtra("id", id);
			data.putExtra("name", name);
			data.putExtra("type", type);
			setResult(RESULT_FIRST_USER, data);
		} else {
			Intent intent = new Intent(this, ScenicInfoActivity.class);
			intent.putExtra("entityId", id);
			intent.putExtra("qrCode", true);
			startActivity(intent);
		}
		// The activity finishes in both branches, which also releases the camera through onPause.
		finish();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			openCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the flag makes the next onResume wait for surfaceCreated instead of opening the
		// camera on a destroyed surface.
		hasSurface = false;
	}
}
