/*
 * Shows an order's code as a QR image. onCreate reads the string from the intent extra "code",
 * binds the views, and encodes the string into a bitmap shown in codeImageView. When the extra is
 * missing or empty, no image is generated and the view stays blank.
 */
package tl.a.gzdy.wt.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.scanner.EncodingHandler;

/**
 * 
 * 描述：订单二维码
 * 文件名：CodeActivity.java
 */
public class CodeActivity extends BaseFragmentActivity implements View.OnClickListener{
	
	private LinearLayout titleBarBack;
	private TextView titleBarCenterText;
	private TextView titleBarRightText;
	//订单二维码
	private ImageView codeImageView;
	//编号
	private String code;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView, so the no-title request is made
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_code);
		super.onCreate(savedInstanceState);
		getApplicationManager().addActivity(this);
		openActivityAnimation();
		
		code = getIntent().getStringExtra("code");
	
		initViews();
		initEvents();
	
		if (!TextUtils.isEmpty(code)){
			try {
				// The QR bitmap is requested at 800 pixels; if encoding throws WriterException,
				// the stack trace is printed and the image view is left empty.
				Bitmap bm = EncodingHandler.createQRCode(code, 800);
				codeImageView.setImageBitmap(bm);
			} catch (WriterException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void initViews() {
		titleBarBack = (LinearLayout) findViewById(R.id.titleBarBack);
		titleBarCenterText = (TextView) findViewById(R.id.titleBarCenterText);
		titleBarRightText = (TextView) findViewById(R.id.titleBarRightText);
		titleBarCenterText.setText("订单二维码");
		titleBarRightText.setVisibility(View.GONE);
		
		codeImageView = (ImageView) findViewById(R.id.codeImageView);
	}

	@Override
	protected void initEvents() {
		titleBarBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titleBarBack:
			finish();
			closeActivityAnimation();
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
