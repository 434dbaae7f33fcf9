/*
 * Shows the user's shared albums in a list, opens one on tap and deletes one after a confirmed
 * long press. doGetMyShare fetches the shares as a JSON array, maps each element to a
 * CustomerShare and hands the batch to initView. initView either creates the adapter or refreshes
 * the list it already holds. doDelMyShare sends the id of the chosen row and, on success, calls
 * doGetMyShare again, so the list is reloaded from the server.
 */
package tl.a.gzdy.wt.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import org.json.JSONObject;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.adapter.MyAlbumAdapter;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.DataDictionary;
import tl.a.gzdy.wt.domain.CustomerShare;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.utils.CreateNewFile;
import tl.a.gzdy.wt.utils.beans.BeanUtils;

public class MyAlbum extends BaseFragmentActivity implements View.OnClickListener {
	private LinearLayout titleBarBack;
	private TextView titleBarCenterText;
	private ListView myShareList;
	/**
	 * Replaced once by the first fetched list and after that only changed in place, because the
	 * adapter keeps a reference to it.
	 */
	private List<CustomerShare> myAlbums = new ArrayList<CustomerShare>();
	private MyAlbumAdapter myAlbumAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_album);
		initViews();
		initEvents();
		doGetMyShare();
	}

	@Override
	protected void initViews() {
		titleBarBack = (LinearLayout) findViewById(R.id.titleBarBack);
		titleBarCenterText = (TextView) findViewById(R.id.titleBarCenterText);
		myShareList = (ListView) findViewById(R.id.myShareList);

	}

	@Override
	protected void initEvents() {
		titleBarBack.setOnClickListener(this);
		titleBarCenterText.setText("我的画册集");
		myShareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(MyAlbum.this,AlbumDetails.class);
				intent.putExtra("appListId", myAlbums.get(position).id);
				startActivity(intent);			}
		});
		myShareList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						MyAlbum.this);
				builder.setTitle("提示");
				builder.setMessage("确认删除该条画册？");
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								doDelMyShare(position);
							}
						});
				builder.create().show();
				// Returning true consumes the long press, so it does not also count as a tap that
				// opens the album.
				return true;
			}
		});
	}
	private void doGetMyShare() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cmd", "getMyShare");
		params.put("TYPE", DataDictionary.DD20020002.getValue().toString());
		send(Constants.ACCESS_PATH,
				CreateNewFile.tempFileName(), params, new CallBack(
						JSONArray.class) {
					@Override
					public void onSuccess(Object result) {
						JSONArray array = (JSONArray) result;
						List<CustomerShare> customerShareList = new ArrayList<CustomerShare>();
						for (int i = 0; i < array.length(); i++) {
							try {
								JSONObject jsonObject = array.getJSONObject(i);
								System.out.println(jsonObject.toString());
								CustomerShare customerShare = BeanUtils
										.json2Bean(CustomerShare.class,
												jsonObject);
								customerShareList.add(customerShare);

							} catch (JSONException e) {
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

	public void initView(List<CustomerShare> customerShareList) {

		// First call: adopt the given list and build the adapter on it. Later calls: clear and
		// refill that same list so notifyDataSetChanged shows the new rows; e.g. after one of
		// three shares is deleted, the reply has two and the list shrinks to two.
		if (myAlbumAdapter == null) {
			myAlbums = customerShareList;
			myAlbumAdapter = new MyAlbumAdapter(this, myAlbums);
			myShareList.setAdapter(myAlbumAdapter);
		} else {
			myAlbums.clear();
			myAlbums.addAll(customerShareList);
			myAlbumAdapter.notifyDataSetChanged();
		}

	}

	public void doDelMyShare(int position) {
		// The position is read when the user confirms, against the list as it is then, and that
		// row's id is sent as ID.
		String id = myAlbums.get(position).id;
		Map<String, String> params = new HashMap<String, String>();
		params.put("cmd", "delMyShare");
		params.put("ID", id);
		send(Constants.ACCESS_PATH,
				CreateNewFile.tempFileName(), params, new CallBack(
						String.class) {
					@Override
					public void onSuccess(Object result) {
						showShortToast("删除成功");
						doGetMyShare();
					}

					@Override
					public void onFailure(Integer code) {
						showShortToast(DataDictionary.get(code).getLabel());
					}
				});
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
}
