/*
 * Lists the user's shares from the server, opens ShareDetails with the tapped share's id, and
 * deletes a share after a confirmation dialog. The first load and each successful delete both go
 * through doGetMyShare, which parses the JSON array and passes the result to initView. initView
 * builds the adapter once and after that refills myShares in place, so the click handlers always
 * index the list the adapter shows.
 */
package tl.a.gzdy.wt.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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
import org.json.JSONObject;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.adapter.MyShareAdapter;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.DataDictionary;
import tl.a.gzdy.wt.domain.CustomerShare;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.utils.CreateNewFile;
import tl.a.gzdy.wt.utils.beans.BeanUtils;

public class Myshare extends BaseFragmentActivity implements OnClickListener{
	private LinearLayout titleBarBack;
	private TextView titleBarCenterText;
	private ListView myShareList;
	/**
	 * Starts empty so the listeners never see null; the first response replaces it and later
	 * responses refill it.
	 */
	private List<CustomerShare> myShares = new ArrayList<CustomerShare>();
	private MyShareAdapter myShareAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_share);
		initViews();
		initEvents();
		// The request is sent after the listeners exist; until it answers, the list has no adapter
		// and therefore no rows to click.
		doGetMyShare();
	}

	protected void initViews() {
		titleBarBack = (LinearLayout) findViewById(R.id.titleBarBack);
		titleBarCenterText = (TextView) findViewById(R.id.titleBarCenterText);
		myShareList = (ListView)findViewById(R.id.myShareList);
	}

	protected void initEvents() {
		titleBarBack.setOnClickListener(this);
		titleBarCenterText.setText("我的分享汇");
		myShareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
				Intent intent = new Intent(Myshare.this,ShareDetails.class);
				// position indexes myShares, the same list object the adapter displays.
				intent.putExtra("appListId",myShares.get(position).id);
				startActivity(intent);
			}
		});
		myShareList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				AlertDialog.Builder dialog=new AlertDialog.Builder(Myshare.this);
				dialog.setTitle("提示");
				dialog.setMessage("确认删除该条分享汇？");
				// The negative button adds nothing beyond the dialog's own dismissal.
				dialog.setNegativeButton("取消",new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog,int which){
					}

				});
				dialog.setPositiveButton("确定",new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog,int which){
						// position is captured at long-press time, but doDelMyShare reads myShares
						// only when the user confirms.
						doDelMyShare(position);
					}
				});
				dialog.create().show();
				// Returning true consumes the long press, so the ordinary item click, which would
				// open ShareDetails, is not fired as well.
				return true;
			}
		});
	}
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titleBarBack:
				Myshare.this.finish();
				break;

			default:
				break;
		}
	}

	/**
	 * 获取我的分享汇
	 */
	private void doGetMyShare() {
		Map<String, String> params = new HashMap<>();
		params.put("cmd", "getMyShare");
		// TYPE comes from a DataDictionary entry's value, turned into a string for the request
		// map.
		params.put("TYPE", DataDictionary.DD20020001.getValue().toString());
		send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params, new CallBack(JSONArray.class) {
			@Override
			public void onSuccess(Object result) {
				JSONArray array = (JSONArray) result;
				List<CustomerShare> customerShareList = new ArrayList<CustomerShare>();
				for (int i = 0; i < array.length(); i++) {
					try {
						JSONObject obj = array.getJSONObject(i);
						System.out.println(obj.toString());
						CustomerShare customerShare = BeanUtils.json2Bean(CustomerShare.class, obj);
						customerShareList.add(customerShare);
					} catch (JSONException e) {
						// An element that fails to parse is only logged and left out, so the shown
						// list can be shorter than the response array.
						e.printStackTrace();
					}
				}
				initView(customerShareList);
			}

			@Override
			public void onFailure(Integer code) {
				showShortToast(DataDictionary.get(code).getLabel());
			}
		});
	}

	public void initView(List<CustomerShare> customerShareList){
		// The first result becomes myShares and is handed to the adapter. Later refreshes must change
		// that same list in place, because the adapter keeps its reference and would not see a
		// replaced list.
		if (myShareAdapter == null) {
			myShares = customerShareList;
			myShareAdapter = new MyShareAdapter(this, myShares);
			myShareList.setAdapter(myShareAdapter);
		} else {
			myShares.clear();
			myShares.addAll(customerShareList);
			myShareAdapter.notifyDataSetChanged();
		}

	}

	public void doDelMyShare( int position){
		String id = myShares.get(position).id;
		Map<String, String> params = new HashMap<>();
		params.put("cmd", "delMyShare");
		params.put("ID",id);
		send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params, new CallBack(String.class) {
			@Override
			public void onSuccess(Object result) {
				showShortToast("删除成功");
				// After a successful delete the whole list is fetched again instead of the row
				// being removed locally, so the screen shows the server's current state.
				doGetMyShare();
			}
			@Override
			public void onFailure(Integer code) {
				// A failed delete leaves the list as it was and shows the label that
				// DataDictionary maps to the code.
				showShortToast(DataDictionary.get(code).getLabel());
			}
		});
	}
}
