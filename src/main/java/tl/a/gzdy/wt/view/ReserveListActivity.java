/*
 * A reservation list screen that fills its list with four fixed rows sharing one title. Each row
 * is a map keyed "reserveTitle" and handed to ReserveListAdapter. The back button finishes the
 * screen with the closing animation, and item taps are received but do nothing.
 */
package tl.a.gzdy.wt.view;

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
import java.util.Map;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.adapter.ReserveListAdapter;

public class ReserveListActivity extends BaseFragmentActivity implements
		OnClickListener, OnItemClickListener {

	private LinearLayout titleBarBack;
	private TextView titleBarCenterText;
	private TextView titleBarRightText;

	private ReserveListAdapter reserveListAdapter;// 预订列表适配器
	private ListView reserveListView;// 预订列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_reserve_list);
		super.onCreate(savedInstanceState);
		getApplicationManager().addActivity(this);
		openActivityAnimation();
		initViews();
		initEvents();
		initListView();
	}

	private void initListView() {
		// Each entry becomes one list row; the adapter reads the title from the "reserveTitle"
		// key.
		String[] arr = { "庐山西海", "庐山西海", "庐山西海", "庐山西海" };
		ArrayList<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < arr.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("reserveTitle", arr[i]);
			mData.add(map);
		}
		reserveListAdapter = new ReserveListAdapter(this, mData);
		reserveListView.setAdapter(reserveListAdapter);
	}

	@Override
	protected void initViews() {
		titleBarBack = (LinearLayout) findViewById(R.id.titleBarBack);
		titleBarCenterText = (TextView) findViewById(R.id.titleBarCenterText);
		titleBarRightText = (TextView) findViewById(R.id.titleBarRightText);
		titleBarCenterText.setText("预订列表");
		titleBarRightText.setVisibility(View.GONE);

		reserveListView = (ListView) findViewById(R.id.reserveListView);
	}

	@Override
	protected void initEvents() {
		titleBarBack.setOnClickListener(this);
		reserveListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleBarBack:
			finish();
			closeActivityAnimation();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Item taps arrive here with the row position, and nothing is done with them.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}
}
