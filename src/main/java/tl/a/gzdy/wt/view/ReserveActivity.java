/*
 * A ticket-booking screen for one scenic spot. It reads the "entityId" extra, asks the server for
 * that spot's tickets, and builds one selectable row per ticket. Each row's count is changed in a
 * dialog that writes straight into the row's playNumber view. Closing that dialog runs
 * calculatePrice, which rebuilds the shared order array and the total in money. reserve checks the
 * total, the visit date and either the typed contact fields or the picked history contact.
 * placeAnOrder then sends them with the array's JSON and opens the payment screen.
 */
package tl.a.gzdy.wt.view;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.adapter.ContactAdapter;
import tl.a.gzdy.wt.adapter.ContactAdapter.CheckContactItemOnClickListener;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.DataDictionary;
import tl.a.gzdy.wt.core.SystemSettings;
import tl.a.gzdy.wt.domain.Contacts;
import tl.a.gzdy.wt.domain.Scenic;
import tl.a.gzdy.wt.domain.Ticket;
import tl.a.gzdy.wt.domain.User;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.utils.CreateNewFile;
import tl.a.gzdy.wt.utils.DecimalUtil;
import tl.a.gzdy.wt.utils.beans.BeanUtils;
import tl.a.gzdy.wt.view.custom.CheckTicketNumberDialog;

public class ReserveActivity extends BaseFragmentActivity implements OnClickListener {
	private LinearLayout titleBarBack;
	private TextView titleBarCenterText;
	private TextView titleBarRightText;

	/**
	 * Built only by calculatePrice as a list of {ticketId, num} objects, so it is null until a
	 * count dialog has been closed at least once; reserve sends its string form as TICKET_JSON.
	 */
	private JSONArray array;// 门票json数组对象

	private TextView money;
	private TextView date;// 日期
	private EditText identity;// 身份证
	private Button btnReserve;

	private TextView tvScenicName;
	private TextView tvNotice;// 购票须知布局

	private LinearLayout linearHistoryView;// 历史联系人布局
	private LinearLayout ivHistoryPlayInfo;// 切换成手动输入游玩人
	private LinearLayout ivHistoryPlayInfo2;// 切换成历史游玩人

	private LinearLayout typeLayout;// 门票主布局
	private EditText tackTicketPhone;// 手机号输入框
	private EditText tackTicketName;// 游玩人输入框

	/**
	 * Today's date cached by setDate; mMonth is zero-based as Calendar.MONTH returns it, matching
	 * DatePicker's monthOfYear, and the three values serve as both the picker's start date and the
	 * earliest date changeDate accepts.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;

	private String entityid;

	private LayoutInflater inflater;
	private User user;
	/**
	 * Set by the contact list's item callback and read by reserve only while the history list is
	 * visible.
	 */
	private Contacts mContacts;// 选中的联系人
	private ListView contactListView;
	private ContactAdapter contactAdapter;
	private ScrollView reserveScrollView;

	/**
	 * tickets and textViews are filled together in initTypeLayout, so index i in one always refers
	 * to the same ticket row in the other; calculatePrice relies on this pairing.
	 */
	private List<Ticket> tickets = new ArrayList<Ticket>();
	private List<TextView> textViews = new ArrayList<TextView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_reserve);
		super.onCreate(savedInstanceState);
		getApplicationManager().addActivity(this);
		openActivityAnimation();
		entityid = getIntent().getStringExtra("entityId");
		initViews();
		initEvents();
		// The ticket request is asynchronous: the rows are built later in its callback, while the
		// contact list and today's date are set up right away.
		ticketList();
		initContactListView();
		setDate();

	}

	/*
	 * 初始化历史联系人列表
	 */
	private void initContactListView() {
		// With no logged-in user the list gets no adapter and mContacts stays null; reserve then
		// stops at its login check.
		user = getApplicationManager().getCurUser();
		if (user != null) {
			contactAdapter = new ContactAdapter(this, user.contactsList);
			contactListView.setAdapter(contactAdapter);
			contactAdapter
					.setCheckContactItemOnClickListener(new CheckContactItemOnClickListener() {
						@Override
						public void checkItem(int position) {
							// position indexes the same user.contactsList that was handed to the
							// adapter.
							mContacts = user.contactsList.get(position);
						}
					});
		}
	}

	/**
	 * 获取门票列表
	 */
	private void ticketList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cmd", "ticketList");
		params.put("SCENIC_ID", entityid);

		send(Constants.ACCESS_PATH,
				CreateNewFile.tempFileName(), params,
				new CallBack(JSONArray.class) {

					@Override
					public void onSuccess(Object result) {
						try {
							JSONArray array = (JSONArray) result;
							for (int i = 0; i < array.length(); i++) {
								Ticket ticket = BeanUtils.json2Bean(
										Ticket.class, array.getJSONObject(i));
								tickets.add(ticket);
							}
							// Title and purchase notice come from the first ticket's scenic object
							// only, on the assumption that all tickets share it.
							if (tickets.size() > 0) {
								Scenic scenic = tickets.get(0).ticketVesion.ticketMold.scenic;
								titleBarCenterText.setText(scenic.name);
								tvNotice.setText(Html
										.fromHtml(scenic.playDetail));
							}
							// An empty result shows a toast and finishes after 1000 ms;
							// initTypeLayout still runs but adds no rows since tickets is empty.
							if (array.length() <= 0) {
								showShortToast("该景点暂无售票!");
								new Handler().postDelayed(new Runnable() {
									public void run() {
										finish();
										closeActivityAnimation();
									}
								}, 1000);
							}
							// 初始化选票布局信息
							initTypeLayout();
						} catch (JSONException e) {
							e.printStackTrace();
							dialog.dismiss();
							showShortToast("数据加载失败!");
							finish();
							closeActivityAnimation();
						}
					}

					@Override
					public void onFailure(Integer code) {
						// The failure code is turned into a message through DataDictionary, then
						// the screen closes.
						showShortToast(DataDictionary.get(code).getLabel());
						finish();
						closeActivityAnimation();
					}
				});
	}

	/**
	 * 初始化动态加载门票选择布局
	 */
	private void initTypeLayout() {
		inflater = LayoutInflater.from(this);
		typeLayout = (LinearLayout) findViewById(R.id.typeLayout);
		// Rows are added in tickets order, and each row's playNumber is appended to textViews in
		// the same pass.
		for (int i = 0; i < tickets.size(); i++) {
			final Ticket ticket = tickets.get(i);
			View view = inflater.inflate(R.layout.ticket_type_items, null);
			final TextView ticketName = (TextView) view
					.findViewById(R.id.ticketName);
			TextView ticketCostPrice = (TextView) view
					.findViewById(R.id.ticketCostPrice);
			TextView ticketPrice = (TextView) view
					.findViewById(R.id.ticketPrice);
			TextView ticketUseExplain = (TextView) view
					.findViewById(R.id.ticketUseExplain);
			TextView sm = (TextView) view.findViewById(R.id.sm);
			// 使用状态布局id
			LinearLayout openUseingState = (LinearLayout) view
					.findViewById(R.id.openUseingState);
			final LinearLayout useingState = (LinearLayout) view
					.findViewById(R.id.useingState);

			ImageView editTicketNumber = (ImageView) view
					.findViewById(R.id.editTicketNumber);
			final TextView playNumber = (TextView) view
					.findViewById(R.id.playNumber);
			ImageView ticketIcon = (ImageView) view
					.findViewById(R.id.ticketIcon);
			ticketName.setText(ticket.name);
			ticketCostPrice.setText(DecimalUtil
					.DecimalChange(ticket.ticketVesion.ticketMold.price) + "元");
			// The shown price is price plus handlingCharge, the same sum calculatePrice multiplies
			// by the count; e.g. price 50 and handlingCharge 2 give 52, formatted by
			// DecimalChange, while the mold's price is shown struck through beside it.
			ticketPrice
					.setText(DecimalUtil.DecimalChange(ticket.price
							+ ticket.handlingCharge) + "元");
			// Every count starts at "0" so calculatePrice can parse each row before the user
			// touches it.
			playNumber.setText("0");
			textViews.add(playNumber);
			ticketCostPrice.getPaint().setFlags(ticketCostPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
			sm.getPaint().setFlags(sm.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); // 下划线
			ticketPrice.setTextColor(Color.RED);
			ticketUseExplain.setText(ticket.ticketVesion.useExplain);

			ImageLoader.getInstance().displayImage(
					Constants.DATA_PATH
							+ ticket.ticketVesion.ticketMold.icon,
					ticketIcon, options);
			// Toggles the usage panel between GONE and VISIBLE; an INVISIBLE panel is left as it
			// is.
			openUseingState.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (useingState.getVisibility() == View.GONE) {
						useingState.setVisibility(View.VISIBLE);
					} else if (useingState.getVisibility() == View.VISIBLE) {
						useingState.setVisibility(View.GONE);
					}
				}
			});
			editTicketNumber.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A new dialog is made for each tap, seeded with the row's current count; plus
					// and minus update the row immediately, so cancel keeps the change just as
					// confirm does, and both recompute the total.
					final CheckTicketNumberDialog dialog = new CheckTicketNumberDialog(
							ReserveActivity.this);
					dialog.setCancelable(false);
					dialog.setCanceledOnTouchOutside(false);
					dialog.tvNumber.setText(playNumber.getText().toString());
					dialog.ticketNumberTitle.setText(ticketName.getText()
							.toString() + "\n选择购票数目");
					dialog.cancelBtn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							calculatePrice();
							dialog.cancel();
						}
					});
					dialog.confirmBtn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							calculatePrice();
							dialog.cancel();
						}
					});
					dialog.addTicketNumber
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									String s = dialog.tvNumber.getText()
											.toString().trim();
									int ticketNumber = Integer.parseInt(s);
									// The count is capped at ticket.maxNum: with maxNum 3, taps
									// from 0 give 1, 2, 3 and then the toast; the minus button
									// stops at 0 the same way.
									if (ticketNumber < ticket.maxNum) {
										ticketNumber++;
										dialog.tvNumber.setText("" + ticketNumber);
										playNumber.setText("" + ticketNumber);
									} else {
										showShortToast("票不够啦!");
									}
								}
							});
					dialog.cutTicketNumber
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									String s = dialog.tvNumber.getText()
											.toString().trim();
									int ticketNumber = Integer.parseInt(s);
									if (ticketNumber > 0) {
										ticketNumber--;
										dialog.tvNumber.setText("" + ticketNumber);
										playNumber.setText("" + ticketNumber);
									} else {
										showShortToast("已经不能再低啦!");
									}
								}
							});
					dialog.show();
				}
			});
			typeLayout.addView(view);
		}
	}

	/**
	 * 预约门票
	 */
	private void reserve() {

		// The picked date text in yyyy-MM-dd form loses its hyphens, giving yyyyMMdd for
		// ARRIVE_DATE.
		String dateStr = date.getText().toString().replaceAll("\\-", "");
		if (user == null) {
			showShortToast("你还没有登录哦,快去登录吧!");
		} else if (Double.parseDouble(money.getText().toString()) <= 0) {
			showShortToast("你还没有选择购票张数哦!");
		} else if (linearHistoryView.getVisibility() == View.GONE) {
			String name = tackTicketName.getText().toString();
			String phone = tackTicketPhone.getText().toString();
			String card_id = identity.getText().toString();
			if (TextUtils.isEmpty(name)) {
				showShortToast("输入有效取票人姓名!");
			} else if (TextUtils.isEmpty(phone)) {
				showShortToast("输入有效取票人手机号码!");
			} else if (TextUtils.isEmpty(card_id)) {
				showShortToast("输入有效取票身份证!");
			} else if (!card_id.matches("^\\d{17}([0-9]|x|X)$")) {
				showShortToast("输入有效取票身份证!");
			} else if (TextUtils.isEmpty(dateStr)) {
				showShortToast("选择取票日期!");
			} else {
				// Typed contacts have no stored id, so an empty CONTACTS_ID is sent.
				placeAnOrder("", phone, name, card_id, dateStr,
						array.toString());
			}
		} else if (linearHistoryView.getVisibility() == View.VISIBLE) {
			if (user.contactsList.size() <= 0) {
				showShortToast("你还没有历史联系人!");
			} else if (mContacts == null) {
				showShortToast("你还没有选择历史联系人!");
			} else if (TextUtils.isEmpty(dateStr)) {
				showShortToast("选择取票日期!");
			} else {
				placeAnOrder(mContacts.id, mContacts.phone, mContacts.name,
						mContacts.cardNo, dateStr, array.toString());
			}
		}
	}

	/**
	 * Posts the order; on success the response's payingId is passed to PayActivity and this screen
	 * finishes. If payingId is missing the JSONException is caught, no payment screen opens, but
	 * finish still runs. On failure a toast is shown and the screen stays open.
	 */
	private void placeAnOrder(String contactId, String phone, String name,
			String card_id, String dateStr, String ticketinfo) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cmd", "placeAnOrder");
		params.put("CONTACTS_ID", contactId);
		params.put("CONTACTS_PHONE", phone);
		params.put("CONTACTS_NAME", name);
		params.put("CONTACTS_CARD_NO", card_id);
		params.put("ARRIVE_DATE", dateStr);
		params.put("TICKET_JSON", ticketinfo);

		send(Constants.ACCESS_PATH,
				CreateNewFile.tempFileName(), params,
				new CallBack(JSONObject.class) {
					@Override
					public void onSuccess(Object result) {
						try {
							JSONObject jsonObject = (JSONObject) result;
							String payingId = jsonObject.getString("payingId");
							showShortToast("恭喜您,预订成功!");
							Intent indentIntent = new Intent(
									ReserveActivity.this, PayActivity.class);
							indentIntent.putExtra("payingId", payingId);
							startActivity(indentIntent);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						finish();
					}

					@Override
					public void onFailure(Integer code) {
						showShortToast(DataDictionary.get(code).getLabel());
					}
				});
	}

	/**
	 * Rebuilds array from scratch from every row's count and sums (price + handlingCharge) * num;
	 * e.g. counts 2 and 0 at unit prices 52 and 30 give a total of 104, and array holds one entry
	 * with num 2.
	 */
	private void calculatePrice() {
		array = new JSONArray();
		double totalPrices = 0;
		for (int i = 0; i < textViews.size(); i++) {
			Ticket ticket = tickets.get(i);
			TextView textView = textViews.get(i);
			int num = Integer.parseInt(textView.getText().toString().trim());
			totalPrices += ((ticket.price + ticket.handlingCharge) * num);
			// Rows with a zero count add nothing to the total and are left out of the order JSON.
			if (num > 0) {
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("ticketId", ticket.id);
					jsonObject.put("num", num);
					array.put(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		money.setText(DecimalUtil.DecimalChange(totalPrices));
	}

	/**
	 * Caches today's year, month and day for the date picker; the zero-padded strings are only
	 * printed and the date view is not filled here.
	 */
	private void setDate() {
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(System.currentTimeMillis());
		mYear = mCalendar.get(Calendar.YEAR);
		mMonth = mCalendar.get(Calendar.MONTH);
		mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
		String mMonthStr = "";
		String mDayStr = "";
		if ((mMonth + 1) >= 0 && (mMonth + 1) <= 9) {
			mMonthStr = "0" + (mMonth + 1);
		} else {
			mMonthStr = "" + (mMonth + 1);
		}
		if (mDay >= 0 && mDay <= 9) {
			mDayStr = "0" + mDay;
		} else {
			mDayStr = "" + mDay;
		}
		System.out.println(mYear + "-" + mMonthStr + "-" + mDayStr);
	}

	@Override
	protected void initViews() {
		titleBarBack = (LinearLayout) findViewById(R.id.titleBarBack);
		titleBarCenterText = (TextView) findViewById(R.id.titleBarCenterText);
		titleBarRightText = (TextView) findViewById(R.id.titleBarRightText);
		titleBarCenterText.setText("门票预订");
		titleBarRightText.setVisibility(View.GONE);
		// The payment-type section is hidden on this screen.
		findViewById(R.id.llpayType).setVisibility(View.GONE);

		money = (TextView) findViewById(R.id.money);
		date = (TextView) findViewById(R.id.date);
		btnReserve = (Button) findViewById(R.id.btnReserve);
		identity = (EditText) findViewById(R.id.identity);
		tvNotice = (TextView) findViewById(R.id.tvNotice);
		tvScenicName = (TextView) findViewById(R.id.tvScenicName);
		ivHistoryPlayInfo = (LinearLayout) findViewById(R.id.ivHistoryPlayInfo1);
		ivHistoryPlayInfo2 = (LinearLayout) findViewById(R.id.ivHistoryPlayInfo2);
		linearHistoryView = (LinearLayout) findViewById(R.id.linearHistoryView);
		tackTicketPhone = (EditText) findViewById(R.id.tackTicketPhone);
		tackTicketName = (EditText) findViewById(R.id.tackTicketName);
		contactListView = (ListView) findViewById(R.id.contactListView);
		reserveScrollView = (ScrollView) findViewById(R.id.reserveScrollView);
		// 获取登录账号作为初始手动预订手机号
		String phone = SystemSettings.getString(this, "ACCOUNT_VALUE");
		if (!TextUtils.isEmpty(phone)) {
			tackTicketPhone.setText(phone);
		}
	}

	// 开启风景区购票须知
	public void openNotice(View v) {
		if (tvNotice.getVisibility() == View.GONE) {
			tvNotice.setVisibility(View.VISIBLE);
		} else if (tvNotice.getVisibility() == View.VISIBLE) {
			tvNotice.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initEvents() {
		titleBarBack.setOnClickListener(this);
		date.setOnClickListener(this);
		btnReserve.setOnClickListener(this);
		ivHistoryPlayInfo.setOnClickListener(this);
		ivHistoryPlayInfo2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// ivHistoryPlayInfo1 hides the history list (typed contact) and ivHistoryPlayInfo2 shows
		// it, which decides the path reserve takes.
		case R.id.ivHistoryPlayInfo1:
			if (linearHistoryView.getVisibility() == View.VISIBLE) {
				linearHistoryView.setVisibility(View.GONE);
			}
			break;
		case R.id.ivHistoryPlayInfo2:
			if (linearHistoryView.getVisibility() == View.GONE) {
				linearHistoryView.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btnReserve:
			reserve();
			break;
		case R.id.date:
			changeDate();
			break;
		case R.id.titleBarBack:
			finish();
			closeActivityAnimation();
			break;
		}
	}

	/**
	 * Toggles the history contact list between GONE and VISIBLE.
	 */
	private void showContact() {
		if (linearHistoryView.getVisibility() == View.GONE) {
			linearHistoryView.setVisibility(View.VISIBLE);
		} else if (linearHistoryView.getVisibility() == View.VISIBLE) {
			linearHistoryView.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Opens a picker at today's date and rejects earlier dates by comparing year, then month, then
	 * day, so today itself is accepted. An accepted date is written with zero padding; e.g. month
	 * index 4 and day 7 become "-05-07".
	 */
	private void changeDate() {
		DatePickerDialog datePickerDialog = null;
		datePickerDialog = new DatePickerDialog(this,
				new OnDateSetListener() {
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						String mMonthStr = "";
						String mDayStr = "";
						if ((monthOfYear + 1) >= 0 && (monthOfYear + 1) <= 9) {
							mMonthStr = "0" + (monthOfYear + 1);
						} else {
							mMonthStr = "" + (monthOfYear + 1);
						}
						if (dayOfMonth >= 0 && dayOfMonth <= 9) {
							mDayStr = "0" + dayOfMonth;
						} else {
							mDayStr = "" + dayOfMonth;
						}
						// The logged months are the raw zero-based values, unlike the padded text
						// written to the date view.
						System.out.println("选择时间" + year + "-" + monthOfYear + "-"
								+ dayOfMonth);
						System.out.println("当前时间" + mYear + "-" + mMonth + "-"
								+ mDay);
						if (year < mYear) {
							showShortToast("时间无效");
						} else if (year == mYear && monthOfYear < mMonth) {
							showShortToast("时间无效");
						} else if (year == mYear && monthOfYear == mMonth) {
							// 同月的日期
							if (dayOfMonth < mDay) {
								showShortToast("时间无效");
							} else {
								date.setText(year + "-" + mMonthStr + "-"
										+ mDayStr);
							}
						} else {
							date.setText(year + "-" + mMonthStr + "-"
									+ mDayStr);
						}
					}
				}, mYear, mMonth, mDay);
		datePickerDialog.show();
	}
}
