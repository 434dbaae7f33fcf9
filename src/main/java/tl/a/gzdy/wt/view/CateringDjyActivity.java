/*
 * Same two-tab restaurant and food-guide screen, except that the restaurant tab is filled from
 * data handed in by the caller rather than fetched. onCreate parses the "gather" intent extra as
 * JSON into a ScenicActivity and shows its fineFoodList as the restaurant list. Only the food tab
 * issues a network request, through doGetFineFoodList. Item clicks open HouseInfoActivity or
 * FoodDetails with the tapped entry's id, indexing caters or foodLists by position.
 */
package tl.a.gzdy.wt.view;

import android.content.Intent;
import android.graphics.Color;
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
import tl.a.gzdy.wt.adapter.CatDjyAdapter;
import tl.a.gzdy.wt.adapter.FoodListAdater;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.DataDictionary;
import tl.a.gzdy.wt.domain.AppListItem;
import tl.a.gzdy.wt.domain.Food;
import tl.a.gzdy.wt.domain.ScenicActivity;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.utils.CreateNewFile;
import tl.a.gzdy.wt.utils.beans.BeanUtils;
import tl.a.gzdy.wt.view.custom.FoodDetails;

/**
 * 美食界面
 * 
 */

public class CateringDjyActivity extends BaseFragmentActivity implements View.OnClickListener {

	private LinearLayout titleBarBack; // 返回键
	private TextView titleBarCenterText; // 标题
	private TextView restaurant;
	private TextView food;
	private ListView catListView;
	private ListView foodListView;
	private CatDjyAdapter adapter;
	private FoodListAdater foodListAdater;
	private Food foodItem;
	private ScenicActivity activity;
	private List<AppListItem> caters = new ArrayList<>();
	private List<Food> foodLists = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_catering);
		super.onCreate(savedInstanceState);
		getApplicationManager().addActivity(this); // 将这个activity放到集合中
		initViews();
		initEvents();
		try {
			// The "gather" extra is expected to be a JSON object string, which BeanUtils maps onto
			// ScenicActivity.
			JSONObject jsonObject = new JSONObject(getIntent().getStringExtra("gather"));
			activity = BeanUtils.json2Bean(ScenicActivity.class, jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// caters is replaced by the passed-in fineFoodList, so the restaurant rows come only from
		// the intent and are never reloaded from the server.
		caters = activity.fineFoodList;
		initListView();

	}

	private void change() {
	}

	private void doGetFineFoodList() {
		Map<String, String> params = new HashMap<>();
		params.put("cmd", "getFineFoodList");
		send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params, new CallBack(JSONArray.class) {
			@Override
			public void onSuccess(Object result) {
				JSONArray array = (JSONArray) result;
				for (int i = 0; i < array.length(); i++) {
					try {
						// Each element is appended to foodLists, and foodItem is left holding the
						// last one parsed. A bad element dismisses the dialog, shows an error
						// toast and finishes the activity.
						foodItem = BeanUtils.json2Bean(Food.class, array.getJSONObject(i));
						foodLists.add(foodItem);
					} catch (JSONException e) {
						e.printStackTrace();
						dialog.dismiss();
						showShortToast(R.string.dataload_error);
						finish();
						return;
					}
				}
				if (foodLists.size() <= 0) {
					showShortToast("暂无美食攻略列表!");
				}
				// A fresh adapter is bound even when the array is empty, and in that case the
				// success toast follows the empty-list toast.
				initFoodListView();
				showShortToast("成功");
			}

			@Override
			public void onFailure(Integer code) {
				showShortToast(DataDictionary.get(code).getLabel());
			}
		});
	}

	private void initListView() {
		adapter = new CatDjyAdapter(this, caters);
		catListView.setAdapter(adapter);
	}

	private void initFoodListView() {
		foodListAdater = new FoodListAdater(this, foodLists);
		foodListView.setAdapter(foodListAdater);
	}

	@Override
	protected void initViews() {
		catListView = (ListView) findViewById(R.id.catListView);
		titleBarCenterText = (TextView) findViewById(R.id.titleBarCenterText);
		titleBarBack = (LinearLayout) findViewById(R.id.titleBarBack);
		restaurant = (TextView) findViewById(R.id.restaurant);
		food = (TextView) findViewById(R.id.food);
		foodListView = (ListView) findViewById(R.id.foodListView);
	}

	@Override
	protected void initEvents() {
		restaurant.setOnClickListener(this);
		food.setOnClickListener(this);
		// The title is set here rather than in onCreate, so it depends on initViews having already
		// found titleBarCenterText.
		titleBarCenterText.setText("美食");
		titleBarBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		foodListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(CateringDjyActivity.this, FoodDetails.class);
				intent.putExtra("foodListId", foodLists.get(position).id);
				startActivity(intent);
			}
		});
		// position indexes caters, the same list initListView hands to CatDjyAdapter, so caters
		// must not be swapped without rebuilding the adapter.
		catListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(CateringDjyActivity.this, HouseInfoActivity.class);
				intent.putExtra("entityId", caters.get(position).id);
				intent.putExtra("position", 2);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.restaurant:
			restaurant.setTextColor(getResources().getColor(R.color.light_blue));
			food.setTextColor(Color.BLACK);
			foodListView.setVisibility(View.GONE);
			catListView.setVisibility(View.VISIBLE);
			// Only foodLists is cleared and caters is kept, so returning to this tab rebuilds the
			// adapter from the same passed-in restaurants without a new request.
			foodLists.clear();
			initListView();
			break;
		case R.id.food:
			food.setTextColor(getResources().getColor(R.color.light_blue));
			restaurant.setTextColor(Color.BLACK);
			catListView.setVisibility(View.GONE);
			foodListView.setVisibility(View.VISIBLE);
			// Cleared before the request because onSuccess only appends. Otherwise repeated taps
			// would stack a copy of every guide.
			foodLists.clear();
			doGetFineFoodList();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
}
