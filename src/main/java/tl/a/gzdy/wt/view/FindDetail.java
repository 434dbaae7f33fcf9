/*
 * Shows one strategy entry, identified by the entityId extra, together with a phone row built from
 * the findPhone extra. onCreate reads both extras, binds the views, hides the call row when the
 * number is empty, and sends a strategyDetails request. On success the title becomes the entry's
 * name and the StrategyDetail rows fill the list through FindAdapter. Tapping the phone row starts
 * a direct call to the number.
 */
package tl.a.gzdy.wt.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.adapter.FindAdapter;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.DataDictionary;
import tl.a.gzdy.wt.domain.StrategyDetail;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.utils.CreateNewFile;
import tl.a.gzdy.wt.utils.beans.BeanUtils;

public class FindDetail extends BaseFragmentActivity implements OnClickListener{
    private LinearLayout titleBarBack;
	private TextView titleBarCenterText;
	private String entityId;
	private TextView titleBarRightText;
	private String findPhone;
	private ListView strategListView;
	private FindAdapter findAdapter;
	private List<StrategyDetail> strategies = new ArrayList<StrategyDetail>();
	private RelativeLayout call_phone;
	private TextView phone_number;
	private LinearLayout find_phone;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, and doing it
		// afterwards throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.find_detailed);
		getApplicationManager().addActivity(this);
		openActivityAnimation();
		entityId = getIntent().getStringExtra("entityId");
		// Callers pass a SimpleMode's detail here. The extra must be present, even if empty,
		// because it is compared with equals below, and a null value would throw there.
		findPhone = getIntent().getStringExtra("findPhone");
		
		initViews();
		initEvents();
		// An empty number hides the whole call row, although initEvents still writes the empty
		// text into phone_number.
		if(findPhone.equals("")){
			call_phone.setVisibility(View.GONE);
		}
		strategyDetails();
	}

	/**
	 * 攻略详情
	 */
	private void strategyDetails() {
		Map<String, String> params = new HashMap<String, String>(); //参数列表 字典
		params.put("cmd", "strategyDetails");
		params.put("STRATEGY_ID",entityId);
		// The request sends STRATEGY_ID set to entityId, and the CallBack is declared for a
		// JSONObject result.
		send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params, new CallBack(JSONObject.class) {

			@Override
			public void onSuccess(Object result) {
				
				JSONObject jsonObject=(JSONObject)result;
				
				// A missing or unreadable name is only logged, and the title keeps whatever the
				// layout set.
				try {
					String name = jsonObject.getString("name");
					if(!TextUtils.isEmpty(name)){
						titleBarCenterText.setText(name);
					}
				} catch (JSONException e1) {
					
					e1.printStackTrace();
				}
			
				// A failure anywhere in the detail array dismisses the dialog, shows an error and
				// finishes the screen. The return stops initListView and the success toast from
				// running.
				try {
					JSONArray jsonArray = jsonObject.getJSONArray("strategyDetailList");
					for(int i=0;i<jsonArray.length();i++){
						
						StrategyDetail strategyDetail;
							strategyDetail = BeanUtils.json2Bean(StrategyDetail.class, jsonArray.getJSONObject(i));
							strategies.add(strategyDetail);
							
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dialog.dismiss();
					showShortToast("数据加载失败!");
					finish();
					return;
				}
				initListView();
				showShortToast("数据加载成功!");
				
			}

			@Override
			public void onFailure(Integer code) {
				
				showShortToast(DataDictionary.get(code).getLabel());
			}

		});
	}
	/**
	 * Builds the adapter only after every row has been parsed, so the list is shown complete in
	 * one step.
	 */
	private void initListView(){
		findAdapter = new FindAdapter(this,strategies);
		strategListView.setAdapter(findAdapter);
	}
	@Override
	protected void initViews() {
		titleBarBack=(LinearLayout)findViewById(R.id.titleBarBack);
		titleBarCenterText=(TextView)findViewById(R.id.titleBarCenterText);
		titleBarRightText = (TextView)findViewById(R.id.titleBarRightText); 
		find_phone = (LinearLayout)findViewById(R.id.find_phone);
		titleBarRightText.setVisibility(View.GONE); 
		strategListView = (ListView)findViewById(R.id.strategListView);
		phone_number = (TextView)findViewById(R.id.phone_number);
		call_phone = (RelativeLayout)findViewById(R.id.call_phone);
	}

	@Override
	protected void initEvents() {
		
		titleBarBack.setOnClickListener(this);
		find_phone.setOnClickListener(this);
		// Must run after onCreate has read the extras, otherwise the number shown would be null.
		phone_number.setText(findPhone);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_phone:
			if(findPhone!=null){
				Intent intent = new Intent();
				// ACTION_CALL dials immediately rather than opening the dialer, which requires the
				// CALL_PHONE permission.
				intent.setAction(Intent.ACTION_CALL);  
				intent.setData(Uri.parse("tel:" + findPhone));  
				startActivity(intent);  
			}
			break;

		case R.id.titleBarBack:
			this.finish();
			// The exit transition is applied right after finish so the closing animation replaces
			// the default one.
			closeActivityAnimation();
			break;
		}
		
		
	}

	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	  return super.onKeyDown(keyCode, event);
	 }
}
