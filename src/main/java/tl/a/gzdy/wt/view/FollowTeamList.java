/*
 * Lists every entry of the DD20021002 type on its own screen and opens FindDetail for a tapped
 * row. onCreate binds the title bar and list, sets the title, and sends one strategyList request.
 * Its success callback fills mModes and only then attaches a StrategyListAdapter, and the row
 * listener reads mModes by position to pass id and detail.
 */
package tl.a.gzdy.wt.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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

public class FollowTeamList extends BaseFragmentActivity implements OnClickListener{
	private ListView merchars_list_view;
	private StrategyListAdapter listAdapter;
	private List<SimpleMode> mModes = new ArrayList<SimpleMode>();
	private TextView titleBarCenterText;
	private LinearLayout titleBarBack;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up its views, and initViews must run
		// before the request, whose callback uses the list view.
		setContentView(R.layout.follow_team);
		initViews();
		initEvents();
		merchants();
	
	}
	
	@Override
	protected void initViews() {
		titleBarBack=(LinearLayout)findViewById(R.id.titleBarBack);
		titleBarCenterText=(TextView)findViewById(R.id.titleBarCenterText);
		merchars_list_view = (ListView)findViewById(R.id.merchars_list_view);
	}

	@Override
	protected void initEvents() {
		titleBarBack.setOnClickListener(this);
		titleBarCenterText.setText("跟团游");
	}

	/**
	 * 跟团游列表
	 */
	private void merchants() {
		Map<String, String> params = new HashMap<String, String>(); //参数列表 字典
		params.put("cmd", "strategyList");
		params.put("TYPE",DataDictionary.DD20021002.getValue().toString()); 
		send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params, new CallBack(JSONArray.class) {

			@Override
			public void onSuccess(Object result) {
				JSONArray jsonArray=(JSONArray)result;
				for(int i=0;i<jsonArray.length();i++){
					// A parse failure on any element dismisses the dialog, shows an error and
					// finishes this screen without building the list.
					try {
						SimpleMode mode = BeanUtils.json2Bean(SimpleMode.class, jsonArray.getJSONObject(i));
						mModes.add(mode);
					} catch (JSONException e) {
						
						e.printStackTrace();
						dialog.dismiss();
						showShortToast("数据加载失败!");
						finish();
						return;
					}
				}
				// Runs only when every element parsed, because a parse failure returns early.
				initMerchantsListView();
				showShortToast("列表信息加载成功!");
			}

			@Override
			public void onFailure(Integer code) {
				
				// On failure the code is shown through its DataDictionary label and no adapter is
				// attached.
				showShortToast(DataDictionary.get(code).getLabel());
			}

		});
	}
	/**
	 * 初始化列表面参数
	 */
	private void initMerchantsListView(){
		// There is no empty check here, so an empty result still gets an adapter with no rows.
		listAdapter = new StrategyListAdapter(this,mModes);
		merchars_list_view.setAdapter(listAdapter);
		merchars_list_view.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(FollowTeamList.this,FindDetail.class);
				intent.putExtra("entityId", mModes.get(position).id);
				// detail is forwarded as findPhone, which FindDetail displays and dials.
				intent.putExtra("findPhone", mModes.get(position).detail);
				startActivity(intent);

			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleBarBack:
			// The back button in the title bar simply finishes the screen, returning to whichever
			// activity opened it.
			this.finish();
			break;

		default:
			break;
		}
	}
}
