/*
 * Lets the user pick pictures, upload each one right away, and then publish them as an album share
 * tied to a chosen scenic spot. onCreate asks the server for the scenic list and fills the spinner
 * from it. Each picture returned by ChoicePhoto is shrunk, saved to a numbered JPEG, shown in a
 * thumbnail strip and posted. A successful upload adds the server's file name to allIconNames. The
 * issue button checks the title, the scenic choice and that an upload worked, then sends the
 * joined names and the selected scenic id, and closes the screen on success.
 */
package tl.a.gzdy.wt.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.DataDictionary;
import tl.a.gzdy.wt.domain.Scenic;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.utils.CreateNewFile;
import tl.a.gzdy.wt.utils.ImageHelper;
import tl.a.gzdy.wt.utils.beans.BeanUtils;

public class EditAlbumCollection extends BaseFragmentActivity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {

	private LinearLayout titleBarBack;
	private TextView titleBarCenterText;
	private ImageView photo_sign;
	private DisplayMetrics displayMetrics;
	/**
	 * Rebuilt from bitmaps on every pick, with one view per bitmap in pick order.
	 */
	private ImageView[] imageViews;
	private LinearLayout images;
	/**
	 * Display-sized decodes of every picked picture, kept in memory so the strip can be redrawn;
	 * it only grows.
	 */
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private String path;
	private Bitmap smallBitmap;
	private File albumFile;
	/**
	 * Server name from the latest successful upload; onClick uses it only to tell whether any
	 * upload has succeeded.
	 */
	private String iconName;
	/**
	 * Comma-joined server names sent as PICS; stays null until the first successful upload.
	 */
	private String allIconNames;
	private EditText shareTitle;
	private Button issue_share;
	private String shareTitleStr;
	private Spinner spinner;
	private ArrayAdapter<String> adapter;
	private String selectedScenicName;
	private String selectedScenicId;
	private Scenic scenic;
	/**
	 * Filled in step with allScenicsId so a spinner position indexes both lists.
	 */
	private List<String> allScenicsName = new ArrayList<String>();
	private List<String> allScenicsId = new ArrayList<String>();
	/**
	 * Starts at 1, so the first picture is saved as album1.jpg, the second as album2.jpg.
	 */
	private int uploadCount = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_share_collection);
		displayMetrics = getApplicationContext().getResources()
				.getDisplayMetrics();
		initViews();
		initEvents();
		getAllscenic();
		// Every picked picture gets a file of its own before it is uploaded (see onActivityResult).
		albumFile = new File(Constants.SAVE_PATH + "album.jpg");
	}

	@Override
	protected void initViews() {
		photo_sign = (ImageView) findViewById(R.id.photo_sign);
		images = (LinearLayout) findViewById(R.id.images);
		titleBarCenterText = (TextView) findViewById(R.id.titleBarCenterText);
		titleBarBack = (LinearLayout) findViewById(R.id.titleBarBack);
		shareTitle = (EditText) findViewById(R.id.shareTitle);
		issue_share = (Button) findViewById(R.id.issue_share);
		spinner = (Spinner) findViewById(R.id.spinner);

	}

	@Override
	protected void initEvents() {
		photo_sign.setOnClickListener(this);
		titleBarBack.setOnClickListener(this);
		titleBarCenterText.setText("编辑我的图册");
		issue_share.setOnClickListener(this);
		spinner.setOnItemSelectedListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.issue_share:
			// Checks run in order: title, then scenic, then at least one successful upload; the
			// first failing check shows its toast and stops.
			shareTitleStr = shareTitle.getText().toString();
			if(TextUtils.isEmpty(shareTitleStr)){
				showShortToast("请填写标题");
				break;
			}
			if(selectedScenicName!=null&&!selectedScenicName.isEmpty()){
				// iconName is set only in the upload success callback, so pictures whose upload
				// failed or is still running do not count.
				if(iconName!=null&&!iconName.isEmpty()){
					doAlbumShare();
				}else{
					showShortToast("请至少分享一张图片吧");
				}
			}else{
				showShortToast("请选择景点");
			}
			break;
		case R.id.photo_sign:// 选择图片
			Intent intent = new Intent(EditAlbumCollection.this,
					ChoicePhoto.class);
			// Request code 1 is the one onActivityResult matches.
			startActivityForResult(intent, 1);
			break;
		case R.id.titleBarBack:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == RESULT_OK) {
			path = data.getStringExtra("photo_path");
			if (path != null) {
				// The shrunk bitmap is what gets compressed and uploaded, while showPriture
				// decodes the original path again for display.
				smallBitmap = ImageHelper.getSmallBitmap(path);
				albumFile = new File(Constants.SAVE_PATH + "album" + uploadCount + ".jpg");
				// Must run after albumFile is reassigned, because both saveImage and uploadImage
				// read the field.
				saveImage(smallBitmap);
				showPriture(path);
				//上传图片
				uploadImage(uploadCount);
				// Incremented right after the request is queued, so a later pick writes a new file
				// instead of overwriting one that may still be uploading.
				uploadCount ++;
			}
		}
	}

	public void showPriture(String path) {// 选择图片之后的图片显示
		Display currentDisplay = getWindowManager().getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		currentDisplay.getMetrics(displayMetrics);
		int dw = displayMetrics.widthPixels;
		int dh = displayMetrics.heightPixels;
		int widthRatio = 0;
		int heightRatio = 0;
		// 加载到内存的只是头文件
		BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		bmpFactoryOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bmpFactoryOptions);

		// Ratios round up. For a 4000x3000 picture on a 1080x1920 screen, widthRatio = ceil(3.70)
		// = 4 and heightRatio = ceil(1.56) = 2.
		heightRatio = (int) Math.ceil(bmpFactoryOptions.outHeight / (float) dh);
		widthRatio = (int) Math.ceil(bmpFactoryOptions.outWidth / (float) dw);
		// 如果超过指定大小的话就缩小相应的比例
		if (heightRatio > 1 && widthRatio > 1) {
			if (heightRatio > widthRatio) {
				bmpFactoryOptions.inSampleSize = heightRatio;
			} else {
				bmpFactoryOptions.inSampleSize = widthRatio;
			}
		}

		// The first decode only filled outWidth and outHeight; this second decode builds the
		// pixels with the chosen sample size.
		bmpFactoryOptions.inJustDecodeBounds = false;
		Bitmap bmp = BitmapFactory.decodeFile(path, bmpFactoryOptions);
		bitmaps.add(bmp);
		initImage(bitmaps);
	}

	public void initImage(List<Bitmap> bitmaps) {
		if (images.getChildCount() > 0) {
			for (int i = 0; i < images.getChildCount(); i++) {
				images.removeAllViews();
			}
		}
		// Thumbnails are a quarter of the screen width by a seventh of its height, from the
		// metrics captured in onCreate.
		int width = displayMetrics.widthPixels / 4;
		int height = displayMetrics.heightPixels / 7;
		if (bitmaps.size() > 0) {
			imageViews = new ImageView[bitmaps.size()];

			for (int i = 0; i < imageViews.length; i++) {
				imageViews[i] = new ImageView(this);
				imageViews[i].setTag(bitmaps.get(i));
				imageViews[i].setImageBitmap(bitmaps.get(i));
				imageViews[i].setLayoutParams(new ViewGroup.LayoutParams(
						width, height));
				imageViews[i].setPadding(0, 0, 5, 0);
				images.addView(imageViews[i]);
			}
		}

	}

	private void saveImage(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG quality 50 keeps the upload small. On a write error the stack trace is printed and
		// the caller still uploads whatever is in the file.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		byte[] bitmapBytes = baos.toByteArray();
		try {
			FileOutputStream fos = new FileOutputStream(albumFile);
			fos.write(bitmapBytes);
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void uploadImage(final int uploadCount) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		String url = Constants.UPLOAD;
		// The file is attached now, so a later change to albumFile does not affect this request.
		params.addBodyParameter("albumPic", albumFile);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						showShortToast("图片上传失败!");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println(responseInfo.result);
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							boolean success = jsonObject
									.getBoolean("success");
							if (success) {
								JSONObject dataJsonObject = jsonObject
										.getJSONObject("data");
								// Reads only the first entry of data.albumPic as this picture's
								// server name.
								iconName = (String) dataJsonObject.getJSONArray(
												"albumPic").get(0);
								if(allIconNames!=null){
									// Newer names go in front, so uploading pictures a then b
									// leaves "b,a".
									allIconNames = iconName+","+allIconNames;
								}else{
									allIconNames = iconName;
								}
								System.out.println(allIconNames);
								showShortToast("图片上传成功!");
							} else {
								showShortToast("图片上传失败!");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A malformed reply shows a generic failure, and allIconNames is left
							// unchanged.
							showShortToast("失败!");
						}
					}
				});
	}

	private void doAlbumShare() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cmd", "share");
		params.put("TITLE",shareTitleStr);
		params.put("ENTITY_ID", selectedScenicId);
		params.put("PICS", allIconNames);
		// ENTITY_TYPE and TYPE come from fixed DataDictionary entries; ENTITY_ID is the id that
		// matches the spinner choice.
		params.put("ENTITY_TYPE",DataDictionary.DD20001001.getValue().toString());
		params.put("TYPE", DataDictionary.DD20020002.getValue().toString());
		send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params,
				new CallBack(String.class) {

					@Override
					public void onSuccess(Object result) {
						showShortToast("发布成功");
						// Closes the screen only after the server confirms the share; on failure
						// the user stays on the screen and can retry.
						EditAlbumCollection.this.finish();
					}

					@Override
					public void onFailure(Integer code) {
						showShortToast(DataDictionary.get(code).getLabel());
					}
				});
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		selectedScenicName = adapter.getItem(position);
		// Reads the same position from the id list, which works only while both lists were
		// appended together in getAllscenic.
		selectedScenicId = allScenicsId.get(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	private void getAllscenic() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cmd", "getAllScenic");
		send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params,
				new CallBack(JSONArray.class) {

					@Override
					public void onSuccess(Object result) {
						JSONArray array = (JSONArray) result;
						// An entry that throws JSONException is skipped for both lists, so names
						// and ids stay aligned.
						for (int i = 0; i < array.length(); i++) {
							try {
								JSONObject jsonObject = array.getJSONObject(i);
								System.out.println(jsonObject.toString());
								scenic = BeanUtils.json2Bean(Scenic.class,
										jsonObject);
								allScenicsName.add(scenic.name);
								allScenicsId.add(scenic.id);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// The adapter exists only after this reply arrives, so onItemSelected
						// cannot fire before the lists are filled.
						adapter = new ArrayAdapter<String>(
								EditAlbumCollection.this,
								android.R.layout.simple_spinner_item,
								allScenicsName);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spinner.setAdapter(adapter);
					}

					@Override
					public void onFailure(Integer code) {
						showShortToast(DataDictionary.get(code).getLabel());
					}
				});
	}

}
