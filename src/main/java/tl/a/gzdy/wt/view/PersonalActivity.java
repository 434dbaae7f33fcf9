/*
 * Drives the personal-center screen: it switches between the guest and logged-in layouts, routes
 * taps on each menu row to other screens, and runs the avatar change flow. The avatar flow chains
 * three activity results. A gallery pick (request 1) or a camera shot written into iconFile
 * (request 2) both go to the crop screen (request 3). The cropped bitmap is written to iconFile,
 * uploaded as a multipart file, and then registered on the server by name through modifyIcon.
 * login_flag and the stored ICON and NICK_NAME settings are the shared state that the layout, the
 * menu gates and the avatar code read.
 */
package tl.a.gzdy.wt.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.DataDictionary;
import tl.a.gzdy.wt.core.SystemSettings;
import tl.a.gzdy.wt.domain.User;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.utils.CreateNewFile;
import tl.a.gzdy.wt.utils.ImageHelper;
import tl.a.gzdy.wt.utils.LruCacheHelper;
import tl.a.gzdy.wt.utils.beans.BeanUtils;
import tl.a.gzdy.wt.view.custom.CircleImageView;
import tl.a.gzdy.wt.view.custom.IntegralActivity;

public class PersonalActivity extends BaseFragmentActivity implements View.OnClickListener {
	private Button toLogin;
	private Button loginOut;
	private TextView tvNickName;
	private CircleImageView headPortrait;
	private LinearLayout lv_login, lv_head, titleBarBack;
	private LinearLayout myShake, myKickbacks, myCard, myQiandao, myIdent;
	private LinearLayout myIntegral, mynews, mycoupon, collect, recommend, mysetting;
	private TextView titleBarCenterText;
	/**
	 * 1 when a current user was found at the last onCreate or onResume, 0 after loginOut; onClick
	 * uses it to gate the menu rows that need an account.
	 */
	private int login_flag = 0;

	/**
	 * Shared target of the avatar flow: the camera writes here, saveImage overwrites it with the
	 * cropped JPEG, and uploadImage sends it. It is assigned in onCreate, so it is null before
	 * that runs.
	 */
	private File iconFile;
	/**
	 * Positions 0 and 1 are the which values that updateHeadPortrait maps to pickFromAlbum and
	 * takePhoto, so reordering the entries swaps the actions.
	 */
	String[] items = { "相册", "拍照" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is set, so this call
		// must stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_personal);
		super.onCreate(savedInstanceState);

		getApplicationManager().addActivity(this);

		// initEvents dereferences the views found here, so it must run second.
		initViews();
		initEvents();

		iconFile = new File(Constants.SAVE_PATH + "icon.jpg");

		// 已登录
		if (getApplicationManager().getCurUser() != null) {
			// Logged in: the login prompt is hidden, the header and logout button are shown, and
			// the saved avatar name is loaded relative to DATA_PATH; with no stored name the
			// default image stays.
			String iconString = SystemSettings.getString(PersonalActivity.this, "ICON");
			lv_login.setVisibility(View.GONE);
			lv_head.setVisibility(View.VISIBLE);
			loginOut.setVisibility(View.VISIBLE);
			login_flag = 1;
			if (!TextUtils.isEmpty(iconString)) {
				ImageLoader
						.getInstance()
						.displayImage(
								Constants.DATA_PATH + iconString, headPortrait,
								options);
			}
		}
	}

	@Override
	protected void initViews() {
		mynews = (LinearLayout) findViewById(R.id.myNews);
		mycoupon = (LinearLayout) findViewById(R.id.myCoupon);
		collect = (LinearLayout) findViewById(R.id.myCollect);
		recommend = (LinearLayout) findViewById(R.id.recommend);
		mysetting = (LinearLayout) findViewById(R.id.mySetting);

		headPortrait = (CircleImageView) findViewById(R.id.headPortrait);
		tvNickName = (TextView) findViewById(R.id.tvNickName);
		lv_login = (LinearLayout) findViewById(R.id.lv_login);
		toLogin = (Button) findViewById(R.id.toLogin);
		lv_head = (LinearLayout) findViewById(R.id.lv_head);
		loginOut = (Button) findViewById(R.id.loginOut);
		myIntegral = (LinearLayout) findViewById(R.id.myIntegral);
		myCard = (LinearLayout) findViewById(R.id.myCard);
		myKickbacks = (LinearLayout) findViewById(R.id.myKickbacks);
		myShake = (LinearLayout) findViewById(R.id.myShake);
		myQiandao = (LinearLayout) findViewById(R.id.myQiandao);
		myIdent = (LinearLayout) findViewById(R.id.myIdent);
		titleBarCenterText = (TextView) findViewById(R.id.titleBarCenterText);
		titleBarBack = (LinearLayout) findViewById(R.id.titleBarBack);
	}

	@Override
	protected void initEvents() {
		mynews.setOnClickListener(this);
		mycoupon.setOnClickListener(this);
		collect.setOnClickListener(this);
		recommend.setOnClickListener(this);
		mysetting.setOnClickListener(this);
		collect.setOnClickListener(this);
		headPortrait.setOnClickListener(this);
		toLogin.setOnClickListener(this);
		myIntegral.setOnClickListener(this);
		myShake.setOnClickListener(this);
		myCard.setOnClickListener(this);
		myKickbacks.setOnClickListener(this);
		myQiandao.setOnClickListener(this);
		myIdent.setOnClickListener(this);
		titleBarBack.setOnClickListener(this);

		titleBarCenterText.setText("个人中心");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Stored settings are re-read on every return to the screen, so a nickname changed in
		// UpdateNickNameActivity or a login done in LoginActivity appears without recreating the
		// activity.
		String nickNameString = SystemSettings.getString(PersonalActivity.this, "NICK_NAME");

		if (TextUtils.isEmpty(nickNameString)) {
			tvNickName.setText("这位游客很懒,什么也没有留下~");
		} else {
			tvNickName.setText(nickNameString);
		}

		// 已登录
		if (getApplicationManager().getCurUser() != null) {
			String iconString = SystemSettings.getString(PersonalActivity.this, "ICON");
			lv_login.setVisibility(View.GONE);
			lv_head.setVisibility(View.VISIBLE);
			loginOut.setVisibility(View.VISIBLE);
			login_flag = 1;
			if (!TextUtils.isEmpty(iconString)) {
				ImageLoader
						.getInstance()
						.displayImage(
								Constants.DATA_PATH + iconString, headPortrait,
								options);
			}
		}
	}

	/**
	 * Takes a View so it can serve as a click handler; onResume shows the edited nickname when
	 * this screen comes back.
	 */
	public void updateNickName(View v) {
		Intent it = new Intent(PersonalActivity.this, UpdateNickNameActivity.class);
		startActivity(it);
	}

	// 查看优惠券
	public void coupon(View v) {
		showShortToast("此功能暂无");
	}

	/**
	 * Clears the in-memory user, turns off auto-login and restores the guest layout and default
	 * avatar; setting login_flag to 0 locks the gated menu rows again.
	 */
	public void loginOut(View v) {
		getApplicationManager().setCurUser(null);
		lv_login.setVisibility(View.VISIBLE);
		lv_head.setVisibility(View.GONE);
		loginOut.setVisibility(View.GONE);
		headPortrait.setImageResource(R.drawable.bg);
		SystemSettings.putBoolean(PersonalActivity.this, "IS_AUTO_LOGIN", false);
		login_flag = 0;
	}

	@Override
	public void onClick(View v) {
		// Rows with no login_flag check (login, avatar, order, shake, settings, back) work for
		// guests. The rest show a login prompt unless login_flag is 1, and some of them, even when
		// logged in, only show a coming-soon toast.
		switch (v.getId()) {
		case R.id.toLogin:
			startActivity(LoginActivity.class);
			break;
		case R.id.headPortrait:
			updateHeadPortrait();
			break;
		case R.id.myIntegral:
			if (login_flag == 1) {
				startActivity(IntegralActivity.class);
			} else {
				showShortToast("请先登陆");
			}
			break;
		case R.id.myCollect:
			if (login_flag == 1) {
				Intent it = new Intent(PersonalActivity.this, CollectActivity.class);
				startActivity(it);
			} else {
				showShortToast("请先登录");
			}
			break;
		case R.id.myIdent:
			startActivity(Indent.class);
			break;
		case R.id.myNews:
			if (login_flag == 1) {
				startActivity(Myshare.class);
			} else {
				showShortToast("请先登陆");
			}
			break;
		case R.id.myCard:
			if (login_flag == 1) {
				startActivity(MyAlbum.class);
			} else {
				showShortToast("请先登陆");
			}
			break;
		case R.id.myKickbacks:
			if (login_flag == 1) {
				showShortToast("敬请期待");
			} else {
				showShortToast("请先登陆");
			}
			break;
		case R.id.myCoupon:
			if (login_flag == 1) {
				showShortToast("敬请期待");
			} else {
				showShortToast("请先登陆");
			}
			break;
		case R.id.myShake:
			startActivity(ShakeActivity.class);
			break;
		case R.id.myQiandao:
			if (login_flag == 1) {
				startActivity(SignIn.class);
			} else {
				showShortToast("请先登陆");
			}
			break;
		case R.id.recommend:
			if (login_flag == 1) {
				showShortToast("敬请期待");
			} else {
				showShortToast("请先登陆");
			}
			break;
		case R.id.mySetting:
			startActivity(SettingActivity.class);
			break;
		case R.id.titleBarBack:
			finish();
			break;
		}
	}

	/** 更换头像 */
	private void updateHeadPortrait() {
		// Both choices end in onActivityResult, under request code 1 for the gallery or 2 for the
		// camera.
		AlertDialog.Builder builder = new AlertDialog.Builder(PersonalActivity.this);
		builder.setTitle("修改头像");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					pickFromAlbum();
					break;
				case 1:
					takePhoto();
					break;
				}
			}

		});
		builder.show();
	}

	/** 拍照 */
	protected void takePhoto() {
		// EXTRA_OUTPUT makes the camera write the photo into iconFile instead of returning it,
		// which is why request 2's result reads the file rather than the intent data.
		Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(iconFile));
		startActivityForResult(it, 2);
	}

	/** 相册 */
	private void pickFromAlbum() {
		// The picked image arrives as a content Uri in the result intent's data under request code
		// 1.
		Intent it = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		it.setType("image/*");
		startActivityForResult(it, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any cancelled or failed result, whether from the gallery, the camera or the crop, ends
		// in the same no-picture toast.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				showShortToast("你选择了图片");
				Uri uri = data.getData();
				tailorImage(uri);
				break;
			case 2:
				// The camera result carries no image, so the crop is fed the file written through
				// EXTRA_OUTPUT.
				tailorImage(Uri.fromFile(iconFile));
				showShortToast(Uri.fromFile(iconFile).toString());
				break;
			case 3:
				// The bitmap is read from the "data" extra because tailorImage sets return-data to
				// true; if it is absent, the not-cropped toast shows.
				if (data != null && data.getParcelableExtra("data") != null) {
					Bitmap bitmap = data.getExtras().getParcelable("data");
					headPortrait.setImageBitmap(bitmap);
					// The upload starts only after the JPEG is fully written, since uploadImage
					// sends iconFile's current contents.
					if (saveImage(bitmap)) {
						uploadImage();
					} else {
						showShortToast("头像保存失败!");
					}
				} else {
					showShortToast("你没有裁剪图片");
				}
				break;
			}

		} else {
			showShortToast("你没有选择图片");
		}
	}

	/** 上传头像 */
	private void uploadImage() {
		// Posts iconFile as a multipart field named file to UPLOAD; xUtils runs the request
		// asynchronously, so the callbacks fire after this method has returned.
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		String url = Constants.UPLOAD;
		params.addBodyParameter("file", iconFile);
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				showShortToast("头像上传失败!");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				System.out.println(arg0.result);
				try {
					// A success reply is expected to look like
					// {"success":true,"data":{"file":["name"]}}. A missing key or a wrong type
					// throws JSONException and ends in the failure toast, and only the first file
					// name is used.
					JSONObject jsonObject = new JSONObject(arg0.result);
					boolean success = jsonObject.getBoolean("success");
					if (success) {
						JSONArray data = jsonObject.getJSONObject("data").getJSONArray("file");
						String iconName = (String) data.get(0);
						System.out.println(iconName);
						showShortToast("头像上传成功!");
						// The upload only stores the file; the account's avatar name changes once
						// modifyIcon succeeds.
						modifyIcon(iconName);
					} else {
						showShortToast("头像上传失败!");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showShortToast("头像上传失败!");
				}
			}
		});
	}

	/**
	 * Sends the modifyIcon command with the uploaded name. The ICON setting is written only in
	 * onSuccess, so after a failed call onResume and setUserIcon keep using the old name.
	 */
	private void modifyIcon(final String iconName) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cmd", "modifyIcon");
		params.put("ICON", iconName);
		send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params, new CallBack(null) {
			@Override
			public void onSuccess(Object result) {
				showShortToast("头像修改成功!");
				System.out.println("头像修改成功");
				SystemSettings.putString(PersonalActivity.this, "ICON", iconName);
			}

			@Override
			public void onFailure(Integer code) {
				// The failure code is turned into user-facing text through its DataDictionary
				// label.
				showShortToast(DataDictionary.get(code).getLabel());
			}
		});
	}

	/** 保存方法，写入成功才返回 true */
	private boolean saveImage(Bitmap bitmap) {
		// Compresses to JPEG at quality 50 fully in memory first, so the file is opened only once
		// all bytes are ready and is written in a single call.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		byte[] buffer = baos.toByteArray();
		try {
			/******************* 此数据流是输入到文件中 **************************/
			FileOutputStream fos = new FileOutputStream(iconFile);
			fos.write(buffer);
			fos.close();
			// true is reached only after both write and close complete without an exception;
			// either catch falls through to false.
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/** 剪切照片 */
	private void tailorImage(Uri uri) {
		// The result returns under request code 3. return-data true puts the cropped bitmap in the
		// result extras, which is what onActivityResult reads.
		Intent it = new Intent("com.android.camera.action.CROP");
		it.setDataAndType(uri, "image/*");
		it.putExtra("crop", "true");
		// 宽高按比例
		it.putExtra("aspectX", 1);
		it.putExtra("aspectY", 1);
		// 输出的大小
		it.putExtra("outputX", 200);
		it.putExtra("outputY", 200);
		it.putExtra("return-data", true);
		startActivityForResult(it, 3);
	}

	/** 登录方法 */
	private void login(final String username, final String password) {
		// On success the JSON reply is mapped onto a User and given the typed password. The
		// credentials, the auto-login flag, the icon and the nickname are then persisted before
		// setUserIcon refreshes the header.
		Map<String, String> params = new HashMap<String, String>();
		params.put("cmd", "login");
		params.put("ACCOUNT_VALUE", username);
		params.put("PASSWORD_VALUE", password);

		send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params, new CallBack(
				JSONObject.class) {
			@Override
			public void onSuccess(Object result) {
				System.out.println("登录成功: " + result.toString());
				User user = BeanUtils.json2Bean(User.class, (JSONObject) result);
				user.password = password;
				getApplicationManager().setCurUser(user);

				SystemSettings.putString(PersonalActivity.this, "ACCOUNT_VALUE", username);
				SystemSettings.putString(PersonalActivity.this, "PASSWORD_VALUE", password);
				SystemSettings.putBoolean(PersonalActivity.this, "IS_AUTO_LOGIN", true);
				SystemSettings.putString(PersonalActivity.this, "ICON", user.icon);
				SystemSettings.putString(PersonalActivity.this, "NICK_NAME", user.nickName);
				setUserIcon();
			}

			@Override
			public void onFailure(Integer code) {
				showShortToast(DataDictionary.get(code).getLabel());
			}
		});
	}

	/** 设置头像 */
	private void setUserIcon() {
		// isLogin comes from the base class; when it returns false nothing on screen changes.
		if (isLogin()) {
			lv_login.setVisibility(View.GONE);
			lv_head.setVisibility(View.VISIBLE);
			loginOut.setVisibility(View.VISIBLE);
			String iconString = SystemSettings.getString(PersonalActivity.this, "ICON");
			if (!TextUtils.isEmpty(iconString)) {
				String url = Constants.DATA_PATH + iconString;
				String pathString = Constants.SAVE_PATH + iconString;
				// The memory-cache key is the decimal hashCode of the full icon URL, so the same
				// icon name always maps to the same key.
				String key = String.valueOf(url.hashCode());
				System.out.println("key1  " + key);
				// A cache hit shows the bitmap at once. On a miss, ImageLoader displays it and
				// ImageHelper also saves a copy under SAVE_PATH with the icon's name.
				Bitmap bitmap = LruCacheHelper.getInstance().getBitmapFromMeoryCache(key);
				if (bitmap != null) {
					headPortrait.setImageBitmap(bitmap);
				} else {
					ImageLoader.getInstance().displayImage(url, headPortrait, options);
					ImageHelper.saveImage(PersonalActivity.this, url, pathString);
				}
			} else {
				// With no stored icon name, the screen falls back to the guest layout.
				showShortToast("你还没有登录");
				lv_login.setVisibility(View.VISIBLE);
				lv_head.setVisibility(View.GONE);
				loginOut.setVisibility(View.GONE);
			}

		}
	}

	private void doGetShareList() {
	}
}
