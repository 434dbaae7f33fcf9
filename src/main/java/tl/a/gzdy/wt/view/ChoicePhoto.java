/*
 * Lets the user take a new photo or pick one from the gallery, then returns the image's file path
 * to the caller under "photo_path". For a camera shot, it first inserts an empty media-store row,
 * points the camera at it and keeps that Uri in photoUri. For a pick, the gallery returns the Uri
 * in the result intent. onActivityResult turns whichever Uri applies into a path through getPath
 * and finishes with RESULT_OK only when a path is found.
 */
package tl.a.gzdy.wt.view;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import tl.a.gzdy.wt.R;

/**
 * 选择图片：拍照或从相册选取，把图片路径以 "photo_path" 返回
 */
public class ChoicePhoto extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * These request codes tell the two kinds of result apart in onActivityResult.
	 */
	private static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	private static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	private Button btn_take_photo, btn_pick_photo, btn_cancel_buttom;
	// 拍照时写入的媒体库地址
	private Uri photoUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.choice_photo);
		super.onCreate(savedInstanceState);
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		btn_take_photo = (Button) findViewById(R.id.btn_take_photo);
		btn_pick_photo = (Button) findViewById(R.id.btn_pick_photo);
		btn_cancel_buttom = (Button) findViewById(R.id.btn_cancel_buttom);
	}

	@Override
	protected void initEvents() {
		btn_take_photo.setOnClickListener(this);
		btn_pick_photo.setOnClickListener(this);
		btn_cancel_buttom.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:// 拍照
			takePhoto();
			break;
		case R.id.btn_pick_photo:// 相册
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
			break;
		case R.id.btn_cancel_buttom:
			finish();
			break;
		}
	}

	/**
	 * 拍照，照片写入媒体库
	 */
	private void takePhoto() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The empty row gives the camera a media-store Uri to save into, so the full image can
			// later be found by querying that Uri.
			photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new ContentValues());
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
		} else {
			showShortToast("内存卡不存在");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed request does nothing here, so this screen stays open.
		if (resultCode == RESULT_OK) {
			// 相册返回所选图片的地址，拍照用自己写入的地址
			Uri uri = requestCode == SELECT_PIC_BY_PICK_PHOTO && data != null ? data.getData() : photoUri;
			String picPath = getPath(uri);
			if (picPath != null) {
				Intent intent = new Intent();
				intent.putExtra("photo_path", picPath);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				showShortToast("选择图片文件不正确");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 查出媒体库图片的文件路径
	 */
	private String getPath(Uri uri) {
		if (uri == null) {
			return null;
		}
		// File Uris already carry the path; any other Uri is looked up through the content
		// resolver.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// Only the first row's DATA column is read; if there are no rows, path stays null
				// and the caller shows an error toast.
				path = cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
			}
			cursor.close();
		}
		return path;
	}
}
