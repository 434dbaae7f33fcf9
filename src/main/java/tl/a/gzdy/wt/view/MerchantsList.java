/*
 * Lists merchant information items fetched from the server and opens a detail screen for the
 * tapped one. onCreate sends a strategyList command whose TYPE is a DataDictionary value. The JSON
 * array reply is mapped element by element into SimpleMode objects in mModes, and only then is the
 * list adapter created and the click handler attached.
 */
package tl.a.gzdy.wt.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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

public class MerchantsList extends BaseFragmentActivity implements
		View.OnClickListener {

	private LinearLayout titleBarBack;
	private TextView titleBarCenterText;
	/**
	 * Backs the adapter directly, so a tapped position indexes straight into this list.
	 */
	private List<SimpleMode> mModes = new ArrayList<SimpleMode>();
	private ListView merchars_list_view;
	private StrategyListAdapter listAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchants_list);
		initViews();
		initEvents();
		// Runs after initViews because the reply handler fills merchars_list_view.
		merchants();
	}

	@Override
	protected void initViews() {
		titleBarBack = (LinearLayout) findViewById(R.id.titleBarBack);
		titleBarCenterText = (TextView) findViewById(R.id.titleBarCenterText);
		merchars_list_view = (ListView) findViewById(R.id.merchars_list_view);
	}

	@Override
	protected void initEvents() {
		titleBarBack.setOnClickListener(this);
		titleBarCenterText.setText("招商信息");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleBarBack:
			finish();
			break;
		default:
			break;
		}
	}

	private void merchants() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cmd", "strategyList");
		params.put("TYPE", DataDictionary.DD20021001.getValue().toString());
		send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params, new CallBack(JSONArray.class) {
					@Override
					public void onSuccess(Object result) {
						JSONArray jsonArray = (JSONArray) result;
						for (int i = 0; i < jsonArray.length(); i++) {
							try {
								SimpleMode mode = BeanUtils.json2Bean(SimpleMode.class, jsonArray.getJSONObject(i));
								mModes.add(mode);
							} catch (JSONException e) {
								e.printStackTrace();
								// On a malformed element the dialog inherited from the base
								// activity is dismissed, a toast is shown and the screen is asked
								// to finish.
								dialog.dismiss();
								showShortToast("数据加载失败!");
								finish();
							}
						}
						initMerchantsListView();
					}

					@Override
					public void onFailure(Integer code) {
						// On failure the list view never gets an adapter; only the toast appears.
						showShortToast(DataDictionary.get(code).getLabel());
					}
				});
	}

	private void initMerchantsListView() {
		listAdapter = new StrategyListAdapter(this, mModes);
		merchars_list_view.setAdapter(listAdapter);
		merchars_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent(MerchantsList.this,FindDetail.class);
				intent.putExtra("entityId", mModes.get(position).id);
				// The item's detail field travels under the key findPhone, alongside its id as
				// entityId.
				intent.putExtra("findPhone", mModes.get(position).detail);
				startActivity(intent);
			}
		});
	}
}
