/*
 * Lists travel strategies of one type and opens the one tapped. strategyList posts the
 * strategyList command with a TYPE value from DataDictionary, maps each element of the returned
 * JSON array to a SimpleMode in modes, and then binds modes to StrategyListAdapter. The id of a
 * tapped row is passed as entityId to StrategyActivity, which loads its sub-items.
 */
package tl.a.gzdy.wt.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import tl.a.gzdy.wt.adapter.StrategyListAdapter;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.DataDictionary;
import tl.a.gzdy.wt.domain.SimpleMode;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.utils.CreateNewFile;
import tl.a.gzdy.wt.utils.beans.BeanUtils;

/**
 * 景点攻略列表
 */
public class StrategyListActivity extends BaseFragmentActivity implements
		OnClickListener, OnItemClickListener {

	private LinearLayout titleBarBack;// 标题栏返回
	private TextView titleBarCenterText;// 标题栏标题
	private TextView titleBarRightText;// 右则标题
	private ListView strategListListView;
	private List<SimpleMode> modes = new ArrayList<SimpleMode>();
	private StrategyListAdapter listAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_strategy_list);
		super.onCreate(savedInstanceState);
		getApplicationManager().addActivity(this);
		openActivityAnimation();
		initViews();
		initEvents();
		this.strategyList();
	}

	private void strategyList() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cmd", "strategyList");
		// The TYPE sent is the DataDictionary entry's value turned into a string.
		params.put("TYPE", DataDictionary.DD20021000.getValue().toString());
		send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params,
				new CallBack(JSONArray.class) {

					@Override
					public void onSuccess(Object result) {
						JSONArray jsonArray = (JSONArray) result;
							for (int i = 0; i < jsonArray.length(); i++) {
								// The try sits inside the loop, so an element that fails is not
								// added, later elements are still parsed, and initListView still
								// runs with whatever was collected.
								try {
									SimpleMode mode = BeanUtils.json2Bean(
											SimpleMode.class,
											jsonArray.getJSONObject(i));
									modes.add(mode);
								} catch (JSONException e) {
									e.printStackTrace();
									dialog.dismiss();
									showShortToast("数据加载失败!");
									finish();
								}
							}

						initListView();
						showShortToast("列表信息加载成功!");
					}

					@Override
					public void onFailure(Integer code) {
						// On failure only the DataDictionary label for the code is shown, and the
						// list stays empty.
						showShortToast(DataDictionary.get(code).getLabel());
					}
				});
	}
	private void initListView() {
		listAdapter=new StrategyListAdapter(this, modes);
		strategListListView.setAdapter(listAdapter);
	}
	@Override
	protected void initViews() {
		titleBarBack = (LinearLayout) findViewById(R.id.titleBarBack);
		titleBarCenterText = (TextView) findViewById(R.id.titleBarCenterText);
		titleBarRightText = (TextView) findViewById(R.id.titleBarRightText);
		titleBarCenterText.setText("攻略列表");
		titleBarRightText.setVisibility(View.GONE);
		strategListListView=(ListView) findViewById(R.id.strategListListView);
	}

	@Override
	protected void initEvents() {
		titleBarBack.setOnClickListener(this);
		strategListListView.setOnItemClickListener(this);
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(StrategyListActivity.this,
				StrategyActivity.class);
		// position indexes modes directly because this ListView has no header rows. The id becomes
		// STRATEGY_ID on the next screen.
		intent.putExtra("entityId", modes.get(position).id);
		startActivity(intent);
	}

}
