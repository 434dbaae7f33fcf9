/*
 * Collects a phone number and password, checks them locally, and posts them to the server as a
 * login command. On success the returned JSON becomes the current User held by the application
 * manager. The account, password, auto-login flag, avatar address and nickname are then saved to
 * the app settings before the screen closes. onResume reads the saved account and password back
 * into the fields, so a previous successful login pre-fills them. The title bar and text links
 * lead to registration or password recovery.
 */
package tl.a.gzdy.wt.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.DataDictionary;
import tl.a.gzdy.wt.core.SystemSettings;
import tl.a.gzdy.wt.domain.User;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.utils.CreateNewFile;
import tl.a.gzdy.wt.utils.beans.BeanUtils;

public class LoginActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private TextView titleBarCenterText, titleBarRightText, forgetPassWord,
			toRegister;
	private LinearLayout titleBarBack;
	private EditText phoneNumber, password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		super.onCreate(savedInstanceState);

		// Registers this screen with the application manager, the same object that later receives
		// the logged-in user.
		getApplicationManager().addActivity(LoginActivity.this);
		openActivityAnimation();
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		titleBarBack = (LinearLayout) findViewById(R.id.titleBarBack);
		titleBarCenterText = (TextView) findViewById(R.id.titleBarCenterText);
		titleBarRightText = (TextView) findViewById(R.id.titleBarRightText);
		forgetPassWord = (TextView) findViewById(R.id.forgetPassWord);
		phoneNumber = (EditText) findViewById(R.id.phoneNumber);
		password = (EditText) findViewById(R.id.password);
		toRegister = (TextView) findViewById(R.id.toRegister);

		titleBarCenterText.setText("账号登录");
		titleBarRightText.setText("注册");
	}

	@Override
	protected void initEvents() {
		titleBarBack.setOnClickListener(this);
		titleBarRightText.setOnClickListener(this);
		forgetPassWord.setOnClickListener(this);
		toRegister.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so anything typed before leaving is replaced by the
		// saved values.
		phoneNumber.setText(SystemSettings.getString(this, "ACCOUNT_VALUE"));
		password.setText(SystemSettings.getString(this, "PASSWORD_VALUE"));
	}

	/**
	 * Click handler for the login button; the checks run in order and only the first failing one
	 * is shown, e.g. a ten-digit number with an empty password reports only the phone length.
	 */
	public void login(View v) {
		String phone = phoneNumber.getText().toString().trim();
		String pwd = password.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			showShortToast("手机号码不能为空!");
		} else if (phone.length() != 11) {
			showShortToast("请输入正确的手机号码!");
		} else if (TextUtils.isEmpty(pwd)) {
			showShortToast("密码不能为空!");
		} else {
			// 关闭软键盘
			hideInput();
			login(phone, pwd);
		}
	}

	/**
	 * Inside this method and its callback, password is this string parameter, which shadows the
	 * EditText field of the same name.
	 */
	private void login(final String username, final String password) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cmd", "login");
		params.put("ACCOUNT_VALUE", username);
		params.put("PASSWORD_VALUE", password);
		send(Constants.ACCESS_PATH,
				CreateNewFile.tempFileName(), params, new CallBack(
						JSONObject.class) {

					@Override
					public void onSuccess(Object result) {
						System.out.println("登录成功: " + result.toString());
						JSONObject jsonObject = (JSONObject) result;
						User user = BeanUtils.json2Bean(User.class, jsonObject);
						// Overwrites whatever the response mapped into password with the one the
						// user typed.
						user.password = password;

						getApplicationManager().setCurUser(user);
						SystemSettings.putString(LoginActivity.this, "ACCOUNT_VALUE", username);
						SystemSettings.putString(LoginActivity.this, "PASSWORD_VALUE", password);
						SystemSettings.putBoolean(LoginActivity.this, "IS_AUTO_LOGIN", true);
						SystemSettings.putString(LoginActivity.this, "ICON", user.icon);// 头像地址
						SystemSettings.putString(LoginActivity.this, "NICK_NAME", user.nickName);// 昵称
						showShortToast("登录成功!");
						finish();
						closeActivityAnimation();
					}

					@Override
					public void onFailure(Integer code) {
						// The error code is turned into a message through the DataDictionary
						// entry's label.
						showShortToast(DataDictionary.get(code).getLabel());
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleBarBack:
			finish();
			break;
		case R.id.toRegister:// 注册
			startActivity(RegisterActivity.class);
			break;
		// Unlike the toRegister link, this also finishes the login screen, so going back from
		// registration does not return here.
		case R.id.titleBarRightText:// 注册
			Intent registerIntent = new Intent(this, RegisterActivity.class);
			startActivity(registerIntent);
			finish();
			break;
		case R.id.forgetPassWord:// 忘记密码
			Intent forgetIntent = new Intent(this, ForgetActivity.class);
			startActivity(forgetIntent);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
