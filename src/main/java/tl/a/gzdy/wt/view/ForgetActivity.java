/*
 * Lets a user reset their password by phone in two server calls. getCode asks the server to send a
 * verification code and keeps the code it returns in smsCode. frogetNext checks the form against
 * that stored code before upadtePWD submits the new password. Both calls go through the inherited
 * send helper with a cmd parameter and the phone under ACCOUNT_VALUE, and they report failures
 * through DataDictionary labels. The phone field is prefilled from the ACCOUNT_VALUE setting, and
 * a successful change writes the phone and the new password back to settings before the screen
 * closes.
 */
package tl.a.gzdy.wt.view;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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

import org.json.JSONException;
import org.json.JSONObject;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.DataDictionary;
import tl.a.gzdy.wt.core.SystemSettings;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.utils.CreateNewFile;

public class ForgetActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private LinearLayout titleBarBack;
	private Button frogetNext,btnCode;
	private TextView titleBarCenterText, titleBarRightText;
	private EditText edFtelephone, edFcode,edNewPassword;
	/**
	 * Code returned by the server in getCode and compared with the typed code in frogetNext; it
	 * stays null until a code request succeeds.
	 */
	private String smsCode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView, because Android rejects window
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_forget);
		super.onCreate(savedInstanceState);
        getApplicationManager().addActivity(this);
		openActivityAnimation();
		initViews();
		initEvents();
		// Reads the same ACCOUNT_VALUE key that upadtePWD writes after a successful change, so a
		// returning user need not retype the phone.
		String phone = SystemSettings.getString(ForgetActivity.this, "ACCOUNT_VALUE");
		if (!TextUtils.isEmpty(phone)) {
			edFtelephone.setText(phone);
		}
	}

	@Override
	protected void initViews() {
		titleBarBack = (LinearLayout) findViewById(R.id.titleBarBack);
		titleBarCenterText = (TextView) findViewById(R.id.titleBarCenterText);
		titleBarRightText = (TextView) findViewById(R.id.titleBarRightText);
		titleBarCenterText.setText(R.string.remember_pwd);
		titleBarRightText.setVisibility(View.GONE);
		frogetNext = (Button) findViewById(R.id.frogetNext);
		edFtelephone = (EditText) findViewById(R.id.fTelephone);
		edFcode = (EditText) findViewById(R.id.fCode);
		edNewPassword=(EditText) findViewById(R.id.newPassword);
		btnCode = (Button) findViewById(R.id.btnCode);
	}

	@Override
	protected void initEvents() {
		titleBarBack.setOnClickListener(this);
		frogetNext.setOnClickListener(this);
		btnCode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleBarBack: // 标题栏返回
			finish();
			closeActivityAnimation();
			break;
		case R.id.frogetNext:
			frogetNext();
			break;
		case R.id.btnCode:
			getCode();
			break;
		}
	}

	/**
	 * 获取验证码
	 */
	private void getCode() {
		String telephone = edFtelephone.getText().toString().trim();
		// The trimmed phone must be non-empty and exactly 11 characters long; for example, "138
		// 0013 800" keeps its inner spaces after trim, is 12 characters long and is rejected with
		// the same toast as a wrong-length number.
		if (TextUtils.isEmpty(telephone)) {
			showShortToast(R.string.input_phone);
		} else if(telephone.length() != 11){
			showShortToast(R.string.input_success_phone);
		}else {
			hideInput();
			Map<String, String> params = new HashMap<String, String>();
			params.put("cmd", "sendCaptchaByModifyPWD");
			params.put("ACCOUNT_VALUE", telephone);
			send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params,
					new CallBack(JSONObject.class) {
						@SuppressWarnings("static-access")
						@Override
						public void onSuccess(Object result) {
							try {
								JSONObject resultJsonObject = (JSONObject) result;
								// Keeping the server's code here lets frogetNext verify the user's
								// entry locally, without another request.
								smsCode = resultJsonObject.getString("code");
							} catch (JSONException e) {
								e.printStackTrace();
								dialog.dismiss();
								showShortToast(R.string.dataload_error);
								finish();
							}
							// The success toast, lock and recolour all run after the try block.
							showShortToast(R.string.code_get_success);
							// Locks the button and shows it as #dfdfdf for 60000 ms (one minute);
							// the posted Runnable then sets #FF6632 and makes it clickable again.
							btnCode.setClickable(false);
							btnCode.setBackgroundColor(Color.parseColor("#dfdfdf"));
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									btnCode.setBackgroundColor(Color.parseColor("#FF6632"));
									btnCode.setClickable(true);
								}
							}, 60000);
						}
						
						@Override
						public void onFailure(Integer code) {
							// The numeric failure code is turned into a readable message by
							// DataDictionary.
							showShortToast(DataDictionary.get(code).getLabel());
						}
					});
		}
	}

	/**
	 * 下一步
	 */
	private void frogetNext() {
		String telephone = edFtelephone.getText().toString().trim();
		String code = edFcode.getText().toString().trim();
		final String newPassword=edNewPassword.getText().toString().trim();
		// Any empty field stops here, before the length and code checks, so the toast asks for
		// complete input instead of naming the field.
		if (TextUtils.isEmpty(telephone)
				|| TextUtils.isEmpty(code) || TextUtils.isEmpty(newPassword)
				|| TextUtils.isEmpty(code)) {
			showShortToast(R.string.input_full_infos);
		}else if(telephone.length() != 11){
			showShortToast(R.string.input_success_phone);
		} else if (!code.equals(smsCode)) {
			showShortToast(R.string.code_error);
		} else {
			hideInput();
			//修改密码操作
		    upadtePWD(telephone, code, newPassword);
		}
	}
	
	/**
	 * 修改密码操作
	 * @param telephone
	 * @param code 用户输入的验证码，由服务器核对
	 * @param password
	 */
	private void upadtePWD(final String telephone,String code,final String password) {
		Map<String, String> params =new HashMap<String, String>();
		// The captcha is sent together with the phone and the new password in one modifyPWD
		// request.
		params.put("cmd", "modifyPWD");
		params.put("ACCOUNT_VALUE", telephone);
		params.put("CAPTCHA", code);
		params.put("PASSWORD_VALUE", password);
		send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params, new CallBack(String.class) {
			@Override
			public void onSuccess(Object result) {
				// Storing both values means the next time this screen opens, onCreate prefills the
				// phone from ACCOUNT_VALUE.
				SystemSettings.putString(ForgetActivity.this, "ACCOUNT_VALUE",telephone);
				SystemSettings.putString(ForgetActivity.this, "PASSWORD_VALUE", password);
				showShortToast(R.string.update_pwd_success);
				// Same finish-then-animation order as the title bar back button.
				finish();
			    closeActivityAnimation();
			}
			
			@Override
			public void onFailure(Integer code) {
				showShortToast(DataDictionary.get(code).getLabel());
			}
		});
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
