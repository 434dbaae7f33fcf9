/*
 * Collects a phone number, nickname and password, checks them locally, and sends a registration
 * command. A successful reply becomes the current user and is persisted much like a login. onClick
 * drives both paths: back closes the screen with its exit animation, and the register button runs
 * the validating register(), which hands off to the networking overload.
 */
package tl.a.gzdy.wt.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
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

public class RegisterActivity extends BaseFragmentActivity implements View.OnClickListener {

	private LinearLayout titleBarBack;
	private TextView titleBarCenterText;
	private TextView titleBarRightText;

	private Button btnRegister;
	private EditText edTelephone;
	private EditText edNickName;
	private EditText edPassword;

	private String smsCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		super.onCreate(savedInstanceState);
		getApplicationManager().addActivity(this);
		// Paired with closeActivityAnimation when the back button finishes the screen.
		openActivityAnimation();

		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		titleBarBack = (LinearLayout) findViewById(R.id.titleBarBack);
		titleBarCenterText = (TextView) findViewById(R.id.titleBarCenterText);
		titleBarRightText = (TextView) findViewById(R.id.titleBarRightText);

		titleBarCenterText.setText("注册");
		titleBarRightText.setVisibility(View.GONE);

		btnRegister = (Button) findViewById(R.id.btnRegister);
		edTelephone = (EditText) findViewById(R.id.telephone);
		edNickName = (EditText) findViewById(R.id.nickname);
		edPassword = (EditText) findViewById(R.id.password);

	}

	@Override
	protected void initEvents() {
		titleBarBack.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleBarBack:
			this.finish();
			closeActivityAnimation();
			break;
		case R.id.btnRegister:
			register();
			break;
		}

	}

	/**
	 * 判断用户输入的各项信息是否合法
	 */
	private void register() {
		// All three fields are trimmed before checking, so input of only spaces counts as empty
		// and leading or trailing spaces don't count toward lengths.
		String telephone = edTelephone.getText().toString().trim();
		String password = edPassword.getText().toString().trim();
		String nickname = edNickName.getText().toString().trim();

		if (TextUtils.isEmpty(telephone) || TextUtils.isEmpty(password) || TextUtils.isEmpty(nickname)) {
			showShortToast("请输入完整信息!");
			return;
		}
		// Only the length is checked, so any 11 characters pass; a 10-digit number such as
		// 1380013800 is rejected.
		if (telephone.length() != 11) {
			showShortToast("请输入正确的手机号码!");
			return;
		}
		if (nickname.length() > 30) {
			showShortToast("你输入的昵称太长!");
			return;
		}
		// The allowed range is 6 to 12 inclusive: "abc12" (5 characters) fails and "abc123" (6)
		// passes.
		if (password.length() > 12 || password.length() < 6) {
			showShortToast("密码长度6~12之间");
			return;
		}
		hideInput();
		register(telephone, nickname, password);
	}

	/**
	 * Sends the registerAppCustomer command. The account value saved on success is the phone field
	 * from the server reply, while the nickname saved is the one the user typed.
	 */
	private void register(final String telephone, final String nickname, final String password) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cmd", "registerAppCustomer");
		params.put("ACCOUNT_VALUE", telephone);
		params.put("NICK_NAME", nickname);
		params.put("PASSWORD_VALUE", password);

		send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params, new CallBack(
				JSONObject.class) {
			@Override
			public void onSuccess(Object result) {
				User user = BeanUtils.json2Bean(User.class, (JSONObject) result);
				user.password = password;
				getApplicationManager().setCurUser(user);

				SystemSettings.putString(RegisterActivity.this, "ACCOUNT_VALUE", user.phone);
				SystemSettings.putString(RegisterActivity.this, "PASSWORD_VALUE", password);
				SystemSettings.putString(RegisterActivity.this, "NICK_NAME", nickname);
				SystemSettings.putString(RegisterActivity.this, "ICON", user.icon);// 头像地址
				showShortToast("恭喜你,注册成功!");
				// Closes the screen; the settings saved above let the screen underneath show the
				// new user when it reads them.
				finish();
			}

			@Override
			public void onFailure(Integer code) {
				showShortToast(DataDictionary.get(code).getLabel());
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
