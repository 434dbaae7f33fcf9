/*
 * Shows the list of relaxation places fetched from the server and opens a detail screen for the
 * tapped entry. onCreate sets up the views and the back button, then sends a "relaxationList"
 * request. The asynchronous callback converts each JSON element into a Relaxation and adds it to
 * the relaxations field. Only after that does it build the adapter over the same list, so list
 * positions match list indexes when an item is tapped.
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
import tl.a.gzdy.wt.adapter.RelaxationAdpater;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.DataDictionary;
import tl.a.gzdy.wt.domain.Relaxation;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.utils.CreateNewFile;
import tl.a.gzdy.wt.utils.beans.BeanUtils;

/**
 * 休闲列表界面
 *
 */
public class RelaxationActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {
	private ListView repastListView;
	private List<Relaxation>relaxations=new ArrayList<Relaxation>();
	private TextView titleBarCenterText;
	private LinearLayout titleBarBack;
	private RelaxationAdpater relaxationAdpater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before setContentView, because Android rejects window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_relaxation);
		super.onCreate(savedInstanceState);
		getApplicationManager().addActivity(this);
		initViews();
		initEvents();
		hotelList();
	}
	private void hotelList() {
		Map<String, String> params=new HashMap<String, String>();
		params.put("cmd", "relaxationList");
		// The callback is created with JSONArray.class, and onSuccess casts its result to that
		// type.
		send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params, new CallBack(JSONArray.class) {
			@Override
			public void onSuccess(Object result) {
				JSONArray array=(JSONArray)result;
				for(int i=0;i<array.length();i++){
					// If any element fails to convert, the dialog is dismissed, a toast is shown,
					// the screen is closed and the method returns, so initListView is never
					// reached.
					try {
						Relaxation relaxation=BeanUtils.json2Bean(Relaxation.class, array.getJSONObject(i));
						relaxations.add(relaxation);
					} catch (JSONException e) {
						e.printStackTrace();
						dialog.dismiss();
						showShortToast("数据加载失败!");
						finish();
						return;
					}
				}
				// An empty reply still reaches initListView, so the list is shown empty after the
				// toast.
				if(relaxations.size()<=0){
					showShortToast("暂无休闲列表!");
				}
				initListView();
			}

			@Override
			public void onFailure(Integer code) {
				showShortToast(DataDictionary.get(code).getLabel());
			}
		});

		
	}
	@Override
	protected void initViews() {
		repastListView=(ListView)findViewById(R.id.repastListView);
		titleBarCenterText=(TextView)findViewById(R.id.titleBarCenterText);
		titleBarBack=(LinearLayout) findViewById(R.id.titleBarBack);
		
	}
	@Override
	protected void initEvents() {
		titleBarBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBarCenterText.setText("休闲");
	}
	private void initListView() {
		relaxationAdpater=new RelaxationAdpater(this, relaxations);
		repastListView.setAdapter(relaxationAdpater);
		repastListView.setOnItemClickListener(this);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent circumInfoIntent=new Intent(this,HouseInfoActivity.class);
		// The tapped position is used directly as an index into relaxations, which works because
		// the adapter wraps this same list and no header is added.
		circumInfoIntent.putExtra("entityId",relaxations.get(position).id);
		circumInfoIntent.putExtra("position", 3);
		startActivity(circumInfoIntent);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		return super.onKeyDown(keyCode, event);
	}
}
