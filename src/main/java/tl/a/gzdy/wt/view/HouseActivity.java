/*
 * Shows the hotel list fetched from the server with the hotelList command, and opens
 * HouseInfoActivity for the tapped entry. onCreate wires the views, sets the title and starts the
 * request. The callback converts each JSON object to a Hotel with BeanUtils, appends it to
 * hotelLists, and only after the loop builds the adapter. The adapter and onItemClick both read
 * hotelLists, so a row position maps directly to its Hotel.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.adapter.CircumAdpater;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.DataDictionary;
import tl.a.gzdy.wt.domain.Hotel;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.utils.CreateNewFile;
import tl.a.gzdy.wt.utils.beans.BeanUtils;

public class HouseActivity extends BaseFragmentActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private ListView repastListView;
	private LinearLayout titleBarBack;
	private CircumAdpater circumAdpater;
	private TextView titleBarCenterText;
	/**
	 * Starts empty and is filled only by the hotelList callback; it is never cleared, so it
	 * depends on hotelList running once per instance, from onCreate.
	 */
	private List<Hotel> hotelLists = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_repast);
		super.onCreate(savedInstanceState);
        getApplicationManager().addActivity(this);
		initViews();
		titleBarCenterText.setText("酒店");
		initEvents();
		hotelList();
	}

	/**
	 * 获取周边酒店
	 */
	private void hotelList() {
		Map<String, String> params = new HashMap<>();
		params.put("cmd", "hotelList");
		send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params,
				new CallBack(JSONArray.class) {
					@Override
					public void onSuccess(Object result) {
						JSONArray array = (JSONArray) result;
						// One entry that fails to convert aborts the whole load: the toast is
						// shown, the activity finishes, and return skips building the list and
						// dismissing the dialog.
						for (int i = 0; i < array.length(); i++) {
							Hotel hotel;
							try {
								hotel = BeanUtils.json2Bean(Hotel.class,
										array.getJSONObject(i));
								hotelLists.add(hotel);
							} catch (JSONException e) {
								e.printStackTrace();
								showShortToast("数据加载失败");
								finish();
								return;
							}
						}
						// An empty array still goes on to build an empty list after the notice, so
						// the screen stays open with no rows.
						if(hotelLists.size() <= 0){
							showShortToast("暂无酒店列表!");
						}
						initListView();
						// The dialog is dismissed only on this success path, after the adapter is
						// set.
						dialog.dismiss();
					}

					@Override
					public void onFailure(Integer code) {
						showShortToast(DataDictionary.get(code).getLabel());
					}
				});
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
	}

	/**
	 * 初始化ListView
	 */
	private void initListView() {
		circumAdpater = new CircumAdpater(this, hotelLists);
		repastListView.setAdapter(circumAdpater);
		repastListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent circumInfoIntent = new Intent(HouseActivity.this,
				HouseInfoActivity.class);
		// The hotel id is passed as entityId, and position is always 1 from this screen.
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
		// Back closes the screen without calling closeActivityAnimation.
		case R.id.titleBarBack:
			finish();
			break;
		}
	}
}
