/*
 * Shows one text box and a button, and the boolean "opinion" intent extra read in onCreate chooses
 * their title, hint and button text. Pressing the button checks the trimmed text and hides the
 * keyboard. Only in feedback mode does it then post the text as an "opinionFeedBack" request, and
 * a successful reply closes the screen.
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

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.DataDictionary;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.utils.CreateNewFile;

/**
 * 功能描述：评价界面
 */
public class EvaluateActivity extends BaseFragmentActivity implements View.OnClickListener{

	// 用户咨询表单
	private EditText evaluateContent;
	private Button evaluateBtn;
	private LinearLayout titleBarBack;
	private TextView titleBarCenterText, titleBarRightText;
	private boolean feedbackMode;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature must be requested before the layout is set, and here that also comes
		// before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_evaluate);
		super.onCreate(savedInstanceState);
		getApplicationManager().addActivity(this);
		openActivityAnimation();

		// Read before initViews, which picks the labels from it; it is false when the extra is
		// absent.
		feedbackMode=getIntent().getBooleanExtra("opinion",false);
		initViews();
		initEvents();
		evaluateContent.setFocusable(true);
	}

	@Override
	protected void initViews() {
		titleBarBack = (LinearLayout) findViewById(R.id.titleBarBack);
		titleBarCenterText = (TextView) findViewById(R.id.titleBarCenterText);
		titleBarRightText = (TextView) findViewById(R.id.titleBarRightText);

		evaluateContent = (EditText) findViewById(R.id.evaluateContent);
		evaluateBtn = (Button) findViewById(R.id.evaluateBtn);

		if(feedbackMode){
			titleBarCenterText.setText(R.string.feedback);
			evaluateContent.setHint(R.string.soft_feedback);
			evaluateBtn.setText(R.string.back);
		}else{
			titleBarCenterText.setText(R.string.scenic_eva);
			evaluateContent.setHint(R.string.scenic_feedback);
			evaluateBtn.setText(R.string.evaluate);
		}
		titleBarRightText.setVisibility(View.GONE);
	}

	@Override
	protected void initEvents() {

		titleBarBack.setOnClickListener(this);

		evaluateContent.setFocusable(true);
		evaluateBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titleBarBack:
				finish();
				// Runs the exit animation after finish, as the successful feedback path does.
				closeActivityAnimation();
				break;

			case R.id.evaluateBtn:
				String content = evaluateContent.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					showShortToast(R.string.feedback_info_is_no);
					break;
				}
				// Text is accepted at 1 to 499 characters after trimming, and 500 or more is
				// rejected.
				if (content.length() >= 500) {

					showShortToast("输入长度不能大于500!");
					break;
				}
				// The keyboard is hidden once the text passes both checks, whether or not a
				// request follows.
				hideInput();
				if(feedbackMode){
					feedBack(content);
				}
				break;

			default:
				break;
		}
	}

	/**意见反馈
	 * @param content
	 */
	private void feedBack(String content){
		Map<String, String> params = new HashMap<String, String>();
		params.put("cmd", "opinionFeedBack");
		params.put("MESSAGES", content);
		// Sent through the base activity's send with a fresh temporary file name. On failure the
		// DataDictionary label for the code is shown and the screen stays open.
		send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params, new CallBack(String.class) {
			@Override
			public void onSuccess(Object result) {
				showShortToast(R.string.feedback_success);
				finish();
				closeActivityAnimation();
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
