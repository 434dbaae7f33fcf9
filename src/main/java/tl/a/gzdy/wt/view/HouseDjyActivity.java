/*
 * Shows a hotel list that comes inside the caller's intent instead of from a request. The "gather"
 * extra holds JSON for a ScenicActivity, and its hotelList entries fill the same list layout that
 * HouseActivity uses. Tapping a row opens HouseInfoActivity with that item's id and position 1.
 */
package tl.a.gzdy.wt.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.adapter.CircumDjyAdpater;
import tl.a.gzdy.wt.domain.AppListItem;
import tl.a.gzdy.wt.domain.ScenicActivity;
import tl.a.gzdy.wt.utils.beans.BeanUtils;

public class HouseDjyActivity extends BaseFragmentActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private ListView repastListView;
	private LinearLayout titleBarBack;
	private CircumDjyAdpater circumAdpater;
	private TextView titleBarCenterText;
	private List<AppListItem> hotelLists = new ArrayList<>();
	/**
	 * Parsed from the gather extra in onCreate; initListView reads its hotelList, so it must be
	 * set before that call.
	 */
	private ScenicActivity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_repast);
		super.onCreate(savedInstanceState);
        getApplicationManager().addActivity(this);
		String gather = getIntent().getStringExtra("gather");
		initViews();
		initEvents();
		// A JSONException is only printed, and onCreate still goes on to initListView.
		try {
			JSONObject jsonObject = new JSONObject(gather);
			activity = BeanUtils.json2Bean(ScenicActivity.class, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		initListView();
	}

	@Override
	protected void initViews() {
		repastListView = (ListView) findViewById(R.id.repastListView);
		titleBarCenterText = (TextView) findViewById(R.id.titleBarCenterText);
		titleBarBack = (LinearLayout) findViewById(R.id.titleBarBack);
	}

	@Override
	protected void initEvents() {
		titleBarBack.setOnClickListener(this);
		titleBarCenterText.setText("酒店");
	}

	/**
	 * 初始化ListView
	 */
	private void initListView() {
		// Replaces the initial empty list with the parsed one, so onItemClick indexes the same
		// list the adapter shows.
		hotelLists = activity.hotelList;
		circumAdpater = new CircumDjyAdpater(this, hotelLists);
		repastListView.setAdapter(circumAdpater);
		repastListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent circumInfoIntent = new Intent(this, HouseInfoActivity.class);
		circumInfoIntent.putExtra("entityId", hotelLists.get(position).id);
		circumInfoIntent.putExtra("position", 1);
		startActivity(circumInfoIntent);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleBarBack:
			finish();
			break;
		}
	}
}
