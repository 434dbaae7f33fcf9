/*
 * Shows one specialty item from values passed in the starting Intent, with no network call: name,
 * icon, address, price, phone and details. initViews reads the extras that onCreate has already
 * stored and hides each row whose value is a placeholder. Tapping the phone number places a call
 * to it.
 */
package tl.a.gzdy.wt.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.utils.ImageHelper;
import tl.a.gzdy.wt.utils.ImageTool;

public class SpecialtyItemActivity extends BaseFragmentActivity implements
		OnClickListener {

	private LinearLayout titleBarBack;// 标题栏返回
	private TextView titleBarCenterText;// 标题栏标题
	private TextView titleBarRightText;// 右则标题
	private ImageView imageview; // 购物简介图片
	private TextView textview;// 购物简介文字
	private TextView special_detail;// 特产详细内容展示
	private String shopDetails;
	private String shopName;
	private String shopIcon;
	private String shopPhone;
	private String shopPrice;
	private String shopAddress;
	private LinearLayout call_phone;// 电话布局
	private LinearLayout sell_price;// 售价价格布局
	private LinearLayout call_address;// 地址价格布局
	private TextView special_phone;// 地址phone电话
	private TextView special_price;// 多少钱
	private TextView special_address;// 特产的地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_specialty_item);
		super.onCreate(savedInstanceState);
		getApplicationManager().addActivity(this);
		// This value is replaced three lines below by the shopDetails extra, and that later value
		// is the one shown.
		shopDetails = getIntent().getStringExtra("shop");
		shopName = getIntent().getStringExtra("shopName");
		shopIcon = getIntent().getStringExtra("shopIcon");
		shopDetails = getIntent().getStringExtra("shopDetails");
		shopPhone = getIntent().getStringExtra("shopPhone");
		shopPrice = getIntent().getStringExtra("shopPrice");
		shopAddress = getIntent().getStringExtra("shopAddress");
		openActivityAnimation();
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		titleBarBack = (LinearLayout) findViewById(R.id.titleBarBack);
		titleBarCenterText = (TextView) findViewById(R.id.titleBarCenterText);
		titleBarRightText = (TextView) findViewById(R.id.titleBarRightText);
		special_detail = (TextView) findViewById(R.id.special_detail);
		titleBarCenterText.setText("特产详情");
		titleBarRightText.setVisibility(View.GONE);
		imageview = (ImageView) findViewById(R.id.imageview);
		textview = (TextView) findViewById(R.id.textview);
		special_phone = (TextView) findViewById(R.id.special_phone);
		call_phone = (LinearLayout) findViewById(R.id.call_phone);
		special_price = (TextView) findViewById(R.id.special_price);
		special_address = (TextView) findViewById(R.id.special_address);
		sell_price = (LinearLayout) findViewById(R.id.sell_price);
		call_address = (LinearLayout) findViewById(R.id.call_address);
		textview.setText(shopName);
		// The string "1" marks a missing address, phone or detail. For address and phone the
		// matching row is hidden; for details only the indent is shown.
		if (shopAddress.equals("1")) {
			call_address.setVisibility(View.GONE);
		} else {
			special_address.setText(shopAddress);
		}
		// A price of exactly "0.0" hides the price row. Any other value is shown with 元 added, so
		// "12.5" becomes "12.5元".
		if (shopPrice.equals("0.0")) {
			sell_price.setVisibility(View.GONE);
		} else {
			special_price.setText(shopPrice + "元");
		}

		if (shopPhone.equals("1")) {
			call_phone.setVisibility(View.GONE);
		} else {
			special_phone.setText(shopPhone);
		}
		if (shopDetails.equals("1")) {
			special_detail.setText("\t\t");
		} else {
			special_detail.setText("\t\t" + shopDetails);
		}
		// The URL is built from the icon value, the ImageView's layout height and the screen
		// width, then loaded into imageview through ImageTool.
		String url = ImageHelper.getImageLoaderUrl(shopIcon,
				imageview.getLayoutParams().height, mScreenWidth);
		ImageTool.cacheImage(this, imageview, url);
	}

	@Override
	protected void initEvents() {
		titleBarBack.setOnClickListener(this);
		special_phone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleBarBack:
			finish();
			this.closeActivityAnimation();
			break;
		case R.id.special_phone:
			//调用系统电话功能拨打电话
			Intent intent = new Intent();
			// ACTION_CALL places the call at once instead of opening the dialer, which needs the
			// CALL_PHONE permission; the number is the text special_phone is showing.
			intent.setAction(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:"+special_phone.getText().toString()));
			startActivity(intent);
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
