/*
 * Shows the sub-items of one travel strategy. onCreate reads the entityId extra set by
 * StrategyListActivity and posts it as STRATEGY_ID with the strategyDetails command. On success
 * the reply's name becomes the title, and each element of strategyDetailList is mapped to a
 * StrategyDetail, appended to strategies and shown through StrategyAdapter.
 */
package tl.a.gzdy.wt.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.adapter.StrategyAdapter;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.DataDictionary;
import tl.a.gzdy.wt.domain.StrategyDetail;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.utils.CreateNewFile;
import tl.a.gzdy.wt.utils.beans.BeanUtils;

/**
 * 景点攻略子条列表
 */
public class StrategyActivity extends BaseFragmentActivity implements
		OnClickListener {

	private LinearLayout titleBarBack;// 标题栏返回
	private TextView titleBarCenterText;// 标题栏标题
	private TextView titleBarRightText;// 右则标题
	private ListView strategListView;// 展示子条列表
	private String entityId;
	private List<StrategyDetail> strategies = new ArrayList<StrategyDetail>();
	private StrategyAdapter strategyAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_strategy);
		super.onCreate(savedInstanceState);
		getApplicationManager().addActivity(this);
		openActivityAnimation();
		this.entityId = this.getIntent().getStringExtra("entityId");
		initViews();
		initEvents();
		this.strategyDetails();
	}

	/**
	 * 攻略子条列表接口
	 */
	private void strategyDetails() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cmd", "strategyDetails");
		params.put("STRATEGY_ID", entityId);
		send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params,
				new CallBack(JSONObject.class) {

					@Override
					public void onSuccess(Object result) {
						JSONObject jsonObject = (JSONObject) result;
						// The title and the list are parsed in separate try blocks, so a missing
						// name only logs the error and the list is still built.
						try {
							String name = jsonObject.getString("name");
							// An empty name leaves the title bar blank, because initViews sets no
							// default title.
							if (!TextUtils.isEmpty(name)) {
								titleBarCenterText.setText(name);
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						try {
							JSONArray jsonArray = jsonObject
									.getJSONArray("strategyDetailList");
							// Each parsed item is appended to strategies. On a parse error the
							// screen is finished without building the list.
							for (int i = 0; i < jsonArray.length(); i++) {
								StrategyDetail strategyDetail = BeanUtils
										.json2Bean(StrategyDetail.class,
												jsonArray.getJSONObject(i));
								strategies.add(strategyDetail);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// The dialog is dismissed and a failure toast is shown before the
							// screen finishes.
							dialog.dismiss();
							showShortToast("数据加载失败!");
							finish();
							return;
						}
						// Reached only when every element parsed; the adapter is created once,
						// with the full list.
						initListView();
						showShortToast("数据加载成功!");
					}

					@Override
					public void onFailure(Integer code) {
						// The code is mapped to its DataDictionary label for the toast, and the
						// screen stays open with an empty list.
						showShortToast(DataDictionary.get(code).getLabel());
					}

				});
	}

	/**
	 * 攻略子条列表展示
	 */
	private void initListView() {
		strategyAdapter = new StrategyAdapter(this, strategies);
		strategListView.setAdapter(strategyAdapter);
	}

	@Override
	protected void initViews() {
		titleBarBack = (LinearLayout) findViewById(R.id.titleBarBack);
		titleBarCenterText = (TextView) findViewById(R.id.titleBarCenterText);
		titleBarRightText = (TextView) findViewById(R.id.titleBarRightText);
		titleBarRightText.setVisibility(View.GONE);
		strategListView = (ListView) findViewById(R.id.strategListView);
	}

	@Override
	protected void initEvents() {
		titleBarBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleBarBack:
			finish();
			this.closeActivityAnimation();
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
