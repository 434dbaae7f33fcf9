/*
 * Runs a scenic-spot search as the user types. Each non-empty edit sends a scenicSearch request,
 * and the reply is turned into SimpleMode items shown through SearchAdapter. The adapter holds the
 * same modes list that the callback fills, so it only needs notifying after changes. Replies whose
 * query no longer matches the box are dropped.
 */
package tl.a.gzdy.wt.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.adapter.SearchAdapter;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.domain.SimpleMode;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.utils.CreateNewFile;
import tl.a.gzdy.wt.utils.beans.BeanUtils;

/**
 * 搜索界面
 * 
 **/
public class SearchActivity extends BaseFragmentActivity implements TextWatcher {
	private EditText searchEt;
	/**
	 * Shared with the adapter, this list is cleared and refilled in place rather than replaced.
	 */
	private List<SimpleMode> modes = new ArrayList<SimpleMode>();
	private SearchAdapter adapter;
	private ImageView cancelView;
	private ListView searchListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search);
		super.onCreate(savedInstanceState);
		getApplicationManager().addActivity(this);
		openActivityAnimation();
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		cancelView = (ImageView) findViewById(R.id.cancel);
		searchListView = (ListView) findViewById(R.id.searchListView);
		adapter = new SearchAdapter(SearchActivity.this, modes);
		searchListView.setAdapter(adapter);
		searchEt = (EditText) findViewById(R.id.searchEt);
		searchEt.addTextChangedListener(this);
	}

	@Override
	protected void initEvents() {
		cancelView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				closeActivityAnimation();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Clearing the box sends no request, so the list keeps the last results shown.
		if (!TextUtils.isEmpty(s.toString())) {
			scenicSearch(s.toString());
		}
	}

	/**
	 * 搜索景点
	 * 
	 * @param name
	 */
	private void scenicSearch(String name) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cmd", "scenicSearch");
		params.put("SCENIC_NAME", name);
		send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params,
				new CallBack(JSONArray.class) {
					@Override
					public void onSuccess(Object result) {
						// 框里的字已改，较早的搜索结果不要
						if (!name.equals(searchEt.getText().toString())) {
							// Example: typing "A" then "AB" sends two requests. If the reply for
							// "A" arrives while the box reads "AB", the method returns here
							// without touching the list.
							return;
						}
						modes.clear();
						JSONArray array = (JSONArray) result;
						int length = array.length();
						// An empty array still clears the list and notifies the adapter before the
						// not-found toast.
						if (length <= 0) {
							adapter.notifyDataSetChanged();
							SearchActivity.this.showShortToast("没有您要搜索的景点!");
						} else {
							for (int i = 0; i < length; i++) {
								try {
									// An element that fails to parse is logged and skipped, and
									// the rest still load. The adapter is notified after each item
									// is added.
									SimpleMode mode = BeanUtils
											.json2Bean(SimpleMode.class,
													array.getJSONObject(i));
									modes.add(mode);
									adapter.notifyDataSetChanged();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

						}
					}

					@Override
					public void onFailure(Integer result) {
						// A failed request shows the same message as an empty result and leaves
						// the current list as it is.
						SearchActivity.this.showShortToast("没有您要搜索的景点!");
					}
				});

	}
}
