/*
 * Shows the user's orders in four tabs, all drawn by initListView into one list whose rows open
 * PayActivity. The unpaid tab calls getUnpaidList, the ident_notake and ident_appraisee tabs call
 * getPaidList, and the "all" tab chains both: isLoad, set in onClick, makes getUnpaidList continue
 * into getPaidList, which then appends instead of clearing. Both requests write into mOrders,
 * which the adapter and the item click read. An auth failure from either request swaps the list
 * frame for the tv_ident_point layout, and loginOn opens LoginActivity. Each onResume resets the
 * screen to the unpaid tab.
 */
package tl.a.gzdy.wt.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.adapter.IndentAdapter;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.DataDictionary;
import tl.a.gzdy.wt.domain.Orders;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.utils.CreateNewFile;
import tl.a.gzdy.wt.utils.beans.BeanUtils;

public class Indent extends BaseFragmentActivity implements View.OnClickListener {

	private LinearLayout titleBarBack;
	private TextView titleBarCenterText;
	private TextView indent_all;
	private TextView indent_nopay;
	private TextView ident_notake;
	private TextView ident_appraisee;
	private Button loginOn;
	private FrameLayout frame_ident;
	private LinearLayout tv_ident_point;
	private ListView unpaidListView, collectSelectListView;
	private IndentAdapter indentAdapter;
	/**
	 * getUnpaidList always clears this list; getPaidList clears it unless isLoad is set. Row
	 * positions map directly to its entries.
	 */
	private List<Orders> mOrders = new ArrayList<>();
	private boolean falg = true;
	/**
	 * onClick sets this to true only for the all tab, and onResume sets it back to false; it
	 * decides whether getUnpaidList chains to getPaidList and whether getPaidList keeps the unpaid
	 * orders.
	 */
	private boolean isLoad;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.identent);
		initViews();
		initEvents();
		// rgb(255, 110, 31) marks the active tab; setColor resets the others to grey.
		indent_nopay.setTextColor(Color.rgb(255, 110, 31));
		getUnpaidList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back to the screen drops an all-tab selection, so the reload shows only unpaid
		// orders with that tab highlighted.
		isLoad = false;
		setColor();
		indent_nopay.setTextColor(Color.rgb(255, 110, 31));
		getUnpaidList();
	}

	/**
	 * 获取已付款列表
	 */
	protected void getPaidList() {
		Map<String, String> params = new HashMap<>();
		params.put("cmd", "getPayingByPaid");
		send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params,
				new CallBack(JSONArray.class) {
					@Override
					public void onSuccess(Object result) {
						tv_ident_point.setVisibility(View.GONE);
						frame_ident.setVisibility(View.VISIBLE);
						try {
							// 全部：接在未付款的后面
							if (!isLoad) {
								mOrders.clear();
							}
							JSONArray array = (JSONArray) result;
							for (int i = 0; i < array.length(); i++) {
								Orders orders = BeanUtils.json2Bean(
										Orders.class, array.getJSONObject(i));
								mOrders.add(orders);
							}
							// A new adapter is built on each load instead of refreshing the old
							// one.
							initListView();
							showShortToast("订单列表加载成功!");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Integer code) {
						// Only a failure whose DataDictionary label equals the auth-failure text
						// changes the screen; other failure codes leave the previous list in place
						// with no message.
						if (DataDictionary.get(code).getLabel()
								.equals("用户鉴权失败")) {
							frame_ident.setVisibility(View.GONE);
							tv_ident_point.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	/**
	 * 获取未付款列表
	 */
	private void getUnpaidList() {
		Map<String, String> params = new HashMap<>();
		params.put("cmd", "getPayingByUnpaid");
		send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params,
				new CallBack(JSONArray.class) {
					@Override
					public void onSuccess(Object result) {
						tv_ident_point.setVisibility(View.GONE);
						frame_ident.setVisibility(View.VISIBLE);
						try {
							// Cleared unconditionally because unpaid orders come first, both on
							// their own tab and on the all tab.
							mOrders.clear();
							JSONArray array = (JSONArray) result;
							for (int i = 0; i < array.length(); i++) {
								Orders orders = BeanUtils.json2Bean(
										Orders.class, array.getJSONObject(i));
								mOrders.add(orders);
							}
							// For the all tab, the list is not drawn yet; getPaidList appends the
							// paid orders and draws once, so the unpaid rows are never shown alone
							// first.
							if (isLoad) {
								// 全部：再取已付款的
								getPaidList();
								return;
							}
							initListView();
							showShortToast("订单列表加载成功!");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Integer code) {
						if (DataDictionary.get(code).getLabel()
								.equals("用户鉴权失败")) {
							frame_ident.setVisibility(View.GONE);
							tv_ident_point.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	@Override
	protected void initViews() {
		indent_all = (TextView) findViewById(R.id.indent_all);
		indent_nopay = (TextView) findViewById(R.id.indent_nopay);
		ident_notake = (TextView) findViewById(R.id.ident_notake);
		ident_appraisee = (TextView) findViewById(R.id.ident_appraisee);
		unpaidListView = (ListView) findViewById(R.id.collectListView);
		frame_ident = (FrameLayout) findViewById(R.id.frame_ident);
		tv_ident_point = (LinearLayout) findViewById(R.id.tv_ident_point);
		loginOn = (Button) findViewById(R.id.loginOn);
		titleBarCenterText = (TextView) findViewById(R.id.titleBarCenterText);
		titleBarBack = (LinearLayout) findViewById(R.id.titleBarBack);
	}

	@Override
	protected void initEvents() {
		indent_all.setOnClickListener(this);
		indent_nopay.setOnClickListener(this);
		ident_notake.setOnClickListener(this);
		ident_appraisee.setOnClickListener(this);
		loginOn.setOnClickListener(this);
		titleBarBack.setOnClickListener(this);
		titleBarCenterText.setText("订单");
	}

	@Override
	public void onClick(View v) {
		// 全部：未付款的与已付款的
		isLoad = v.getId() == R.id.indent_all;
		switch (v.getId()) {
		case R.id.indent_nopay:
			setColor();
			indent_nopay.setTextColor(Color.rgb(255, 110, 31));
			getUnpaidList();
			break;
		// This tab and ident_appraisee both load the same paid list.
		case R.id.ident_notake:
			setColor();
			ident_notake.setTextColor(Color.rgb(255, 110, 31));
			getPaidList();
			break;
		case R.id.indent_all:
			setColor();
			indent_all.setTextColor(Color.rgb(255, 110, 31));
			getUnpaidList();
			break;
		case R.id.ident_appraisee:
			setColor();
			ident_appraisee.setTextColor(Color.rgb(255, 110, 31));
			getPaidList();
			break;
		// When the user comes back from LoginActivity, onResume reloads the unpaid orders.
		case R.id.loginOn:
			startActivity(LoginActivity.class);
			break;
		case R.id.titleBarBack:
			finish();
			break;
		}
	}

	/**
	 * 初始化ListView
	 */
	private void initListView() {
		indentAdapter = new IndentAdapter(this, mOrders);
		unpaidListView.setAdapter(indentAdapter);
		unpaidListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent indentIntent = new Intent(Indent.this,
						PayActivity.class);
				// The order id, read by position from the same mOrders the adapter was built from,
				// is passed as payingId.
				indentIntent
						.putExtra("payingId", mOrders.get(position).id);
				startActivity(indentIntent);
			}
		});
	}

	/**
	 * Sets all four tabs to rgb(117, 117, 117) grey so that the caller can then highlight a single
	 * tab.
	 */
	private void setColor() {
		indent_all.setTextColor(Color.rgb(117, 117, 117));
		indent_nopay.setTextColor(Color.rgb(117, 117, 117));
		ident_notake.setTextColor(Color.rgb(117, 117, 117));
		ident_appraisee.setTextColor(Color.rgb(117, 117, 117));
	}
}
