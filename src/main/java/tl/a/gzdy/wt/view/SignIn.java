/*
 * Sign-in screen where the user scans a QR code, takes a photo and writes a message, then submits
 * all three. A scan returns in onActivityResult with id, name and type extras and sets qrState to
 * 1. A camera shot goes from the media-store entry in photoUri to picPath, then is compressed into
 * signPictureFile, shown as a thumbnail and uploaded. A successful upload stores the returned
 * picture name in iconName and sets pictureState to 3. The submit button checks message, qrState
 * and pictureState in that order before signUpload sends them with the sign command.
 */
package tl.a.gzdy.wt.view;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.DataDictionary;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.scanner.CaptureActivity;
import tl.a.gzdy.wt.utils.CreateNewFile;
import tl.a.gzdy.wt.utils.ImageHelper;

/**
 * @Description 签到界面
 */
public class SignIn extends BaseFragmentActivity implements View.OnClickListener {
	private static final String TAG = "ChiocePritureMethodActiivty";
	public static final String KEY_PHOTO_PATH = "photo_path";
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	/**
	 * Holds the cursor from the last doPhoto query so that the exit button can close it.
	 */
	private Cursor cursor;
	private DisplayMetrics displayMetrics;
	private ImageView[] imageViews;
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private LinearLayout images;
	private ImageView out_sign;
	private ImageView photo_sign;
	private String iconName;// 签到图片名
	private Uri photoUri;
	String path1 = "/storage/emulated/0/Pictures/1440570626730.jpg";
	private File signPictureFile;
	private Button submit_sign;
	private EditText ed_sign;
	private ImageView qr_scanner;
	private TextView tv_qr_info;
	private String nameStr, idStr, typeStr;
	private Bitmap compressedBitmap;
	private String message;
	/**
	 * Submission needs qrState 1 (QR scanned) and pictureState 3 (picture uploaded).
	 */
	private int qrState = 0;// 0 表示未扫描二维码 1表示已经扫描
	private int pictureState = 2;// 2 表示未上传图片// 3 表示上传图片成功
	private String picPath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		setContentView(R.layout.sign_in);
		displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
		// One fixed file is reused for every photo, so each new shot overwrites the previous
		// compressed image before it is uploaded.
		signPictureFile = new File(Constants.SAVE_PATH + "signPic.jpg");
		initViews();
		initEvents();
	}

	protected void initViews() {
		submit_sign = (Button) findViewById(R.id.submit_sign);
		out_sign = (ImageView) findViewById(R.id.out_sign);
		ed_sign = (EditText) findViewById(R.id.ed_sign);
		photo_sign = (ImageView) findViewById(R.id.photo_sign);
		images = (LinearLayout) findViewById(R.id.images);
		qr_scanner = (ImageView) findViewById(R.id.qr_scanner);
		tv_qr_info = (TextView) findViewById(R.id.tv_qr_info);
	}

	protected void initEvents() {
		submit_sign.setOnClickListener(this);
		out_sign.setOnClickListener(this);
		photo_sign.setOnClickListener(this);
		qr_scanner.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo_sign:// 拍照
			takePhoto();
			break;
		case R.id.out_sign:// 退出
			if (cursor != null) {
				cursor.close();
			}
			finish();
			break;
		case R.id.submit_sign:// 提交
			// The checks run in this order and only the first failing one shows a toast;
			// signUpload runs only when all three pass.
			message = ed_sign.getText().toString().trim();
			if (TextUtils.isEmpty(message)) {
				showShortToast("请说些什么吧");
				break;
			} else if (qrState == 0) {
				showShortToast("请扫描景区二维码");
				break;
			} else if (pictureState == 2) {
				showShortToast("请拍照进行签到");
				break;
			} else
				signUpload();
			break;
		case R.id.qr_scanner:// 二维码扫描
			// The scan result comes back through onActivityResult, where it is recognised by its
			// extras rather than by this request code.
			Intent scanIntent = new Intent(this, CaptureActivity.class);
			scanIntent.putExtra("qrinfo", "signin");
			startActivityForResult(scanIntent, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * 点击拍照按钮
	 */
	private void takePhoto() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			// 一个用于保存图像相关信息的类
			ContentValues values = new ContentValues();
			// 将图片写入到媒体库中
			photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
		} else {
			Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
		}
	}

	/*
	 * initImage 初始化图片列表
	 */
	public void initImage(List<Bitmap> bitmaps) {
		// removeAllViews clears every child on the first pass, so the loop ends after one
		// iteration because the child count drops to zero.
		if (images.getChildCount() > 0)
			for (int i = 0; i < images.getChildCount(); i++)
				images.removeAllViews();// 删除已显示的图片
		// Thumbnail size comes from the screen; for example, a 1080x1920 screen gives
		// 270x274-pixel thumbnails.
		int width = displayMetrics.widthPixels / 4;
		int height = displayMetrics.heightPixels / 7;
		// 已拍摄的图片
		if (bitmaps.size() > 0) {
			// Every thumbnail is rebuilt from the whole list on each call, so the strip shows all
			// photos taken in this session.
			imageViews = new ImageView[bitmaps.size()];
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[i] = new ImageView(this);
				imageViews[i].setTag(bitmaps.get(i));
				imageViews[i].setImageBitmap(bitmaps.get(i));
				imageViews[i].setLayoutParams(new ViewGroup.LayoutParams(width, height));
				imageViews[i].setPadding(0, 0, 5, 0);
				images.addView(imageViews[i]);
			}
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The branch depends on resultCode alone: RESULT_OK runs the photo path, and any other
		// result carrying extras is read as QR scan data.
		if (resultCode == RESULT_OK) {
			doPhoto();
			if (picPath != null) {
				// The compressed bitmap is what gets saved and uploaded; showPriture decodes the
				// full-size file at picPath separately for display.
				compressedBitmap = ImageHelper.getMoreSmallBitmap(picPath);
				saveImage(compressedBitmap);
				showPriture(picPath);
				uploadImage();
				Toast.makeText(this, picPath, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "选择文件不正确!", Toast.LENGTH_LONG).show();
			}
		} else if (data != null && data.getExtras() != null) {
			Bundle bundle = data.getExtras();
			idStr = bundle.getString("id");
			nameStr = bundle.getString("name");
			typeStr = bundle.getString("type");
			qrState = 1;
			tv_qr_info.setText(nameStr);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 按屏幕尺寸缩放图片，并添加到布局中
	 * 
	 * @param path
	 *            本地图片路径
	 */
	@SuppressWarnings("deprecation")
	public void showPriture(String path) {
		/**
		 * 屏幕的参数信息
		 */
		Display currentDisplay = getWindowManager().getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		currentDisplay.getMetrics(displayMetrics);
		int dw = displayMetrics.widthPixels;
		int dh = displayMetrics.heightPixels;
		int heightRatio = 0;
		int widthRatio = 0;

		/**
		 * 获得图片的宽、高
		 */
		BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		// With inJustDecodeBounds set, this decode only fills outWidth and outHeight and returns
		// no pixels.
		bmpFactoryOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bmpFactoryOptions);
		// Example: a 3000x4000 photo on a 1080x1920 screen gives heightRatio ceil(4000/1920)=3 and
		// widthRatio ceil(3000/1080)=3, so inSampleSize is 3.
		heightRatio = (int) Math.ceil(bmpFactoryOptions.outHeight / (float) dh);
		widthRatio = (int) Math.ceil(bmpFactoryOptions.outWidth / (float) dw);

		// Subsampling applies only when both ratios exceed 1; otherwise the image is decoded at
		// full size.
		if (heightRatio > 1 && widthRatio > 1) {
			if (heightRatio > widthRatio) {
				bmpFactoryOptions.inSampleSize = heightRatio;
			} else {
				bmpFactoryOptions.inSampleSize = widthRatio;
			}
		}
		bmpFactoryOptions.inJustDecodeBounds = false;
		Bitmap bmp = BitmapFactory.decodeFile(path, bmpFactoryOptions);
		bitmaps.add(bmp);
		initImage(bitmaps);
	}

	public void doPhoto() {
		// 查询照片
		String[] projection = { MediaStore.Images.Media.DATA };
		// If the query returns null, picPath keeps its previous value, which may be null on the
		// first photo.
		cursor = managedQuery(photoUri, projection, null, null, null);
		if (cursor != null) {
			int columnIndex = cursor.getColumnIndexOrThrow(projection[0]);
			cursor.moveToFirst();
			picPath = cursor.getString(columnIndex);
		}
	}

	/**
	 * 图片上传
	 */
	private void uploadImage() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		String url = Constants.UPLOAD;
		// Sends whatever saveImage last wrote, so saveImage must run before this call.
		params.addBodyParameter("signPicture", signPictureFile);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(SignIn.this, "图片上传失败!", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				System.out.println(info.result);
				try {
					JSONObject jsonObject = new JSONObject(info.result);
					// A missing success, data or signPicture key throws JSONException, which lands
					// in the catch and leaves pictureState unchanged.
					if (jsonObject.getBoolean("success")) {
						JSONObject dataJsonObject = jsonObject.getJSONObject("data");
						// The first name in the signPicture array is later sent as PICS. Setting
						// pictureState to 3 unlocks submission.
						iconName = (String) dataJsonObject.getJSONArray("signPicture").get(0);
						pictureState = 3;
						System.out.println(iconName);
						showShortToast("图片上传成功!");
					} else {
						showShortToast("图片上传失败!");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showShortToast("失败!");
				}
			}
		});
	}

	private void signUpload() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cmd", "sign");
		params.put("MESSAGES", message);
		params.put("ENTITY_ID", idStr);
		// iconName is the server-side name from the last successful upload, not a local path.
		params.put("PICS", iconName);
		params.put("TYPE", typeStr);
		// On success the activity closes; on failure the code is turned into a message through
		// DataDictionary.
		send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params, new CallBack(String.class) {
			public void onSuccess(Object result) {
				showShortToast("签到成功");
				finish();
			}

			public void onFailure(Integer code) {
				showShortToast(DataDictionary.get(code).getLabel());
			}
		});
	}

	/**
	 * 将压缩后的图片出入文件中进行上传
	 * 
	 * @param bitmap
	 *            压缩后的图片
	 */
	private void saveImage(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// Quality 10 on a 0 to 100 scale keeps the upload small at the cost of heavy JPEG
		// artefacts.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 10, stream);
		byte[] bytes = stream.toByteArray();
		try {
			// Write errors are only printed, and uploadImage still runs afterwards with whatever
			// the file holds.
			FileOutputStream fos = new FileOutputStream(signPictureFile);
			fos.write(bytes);
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
