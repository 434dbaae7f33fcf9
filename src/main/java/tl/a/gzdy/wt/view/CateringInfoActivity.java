/*
 * Shows one restaurant's details. onCreate reads the entity id from the intent, binds the header
 * views, then asks the server for the details. On success the response becomes a Cater: its fields
 * fill the header text, its image paths feed an auto-scrolling pager with dot indicators, and its
 * food and facility lists fill the list and a grid inside the list header. The pager, text fields
 * and grid all sit in the one header view that initViews inflates, so initViews must run before
 * the request returns.
 */
package tl.a.gzdy.wt.view;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.adapter.AutoPagerAdapter;
import tl.a.gzdy.wt.adapter.FoodAdapter;
import tl.a.gzdy.wt.adapter.GridViewAdapter;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.DataDictionary;
import tl.a.gzdy.wt.domain.Cater;
import tl.a.gzdy.wt.domain.Facility;
import tl.a.gzdy.wt.domain.Food;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.utils.CreateNewFile;
import tl.a.gzdy.wt.utils.ImageHelper;
import tl.a.gzdy.wt.utils.LruCacheHelper;
import tl.a.gzdy.wt.utils.beans.BeanUtils;
import tl.a.gzdy.wt.view.custom.AutoScrollViewPager;

public class CateringInfoActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private LinearLayout titleBarBack;
	private TextView titleBarCenterText;
	private TextView titleBarRightText;
	private AutoScrollViewPager circumViewPager;
	private TextView houseName, houseAddress, phone, detail,price,dprice;
	private String restaurantId;
	private ListView roomListView;
	private LinearLayout pagerItem;
	/**
	 * True until initViewPager first runs; it keeps the indicator dots from being added a second
	 * time if the pager is rebuilt.
	 */
	private boolean isAddItem = true;
	private FoodAdapter foodAdapter;
	private GridView gridview;
	private GridViewAdapter gridViewAdapter;
	private View headView;
	private List<Food> foods = new ArrayList<Food>();
	private AutoPagerAdapter autoPagerAdapter;
	private List<Facility> facilitiesList = new ArrayList<Facility>();
	private String Price,DiscountPrice;
	/**
	 * Pixel height applied to the facility grid: 120 per row of three, and kept at its last value
	 * when the list is empty.
	 */
	private int gridHeight = 120;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_catering_info);
		super.onCreate(savedInstanceState);
		openActivityAnimation();
		getApplicationManager().addActivity(this);
		openActivityAnimation();
		// 获取门店信息实体Id
		restaurantId = getIntent().getStringExtra("entityId");

		// initViews must run before caterDetails, because the success callback writes into the
		// header views that initViews binds.
		initViews();
		initEvents();
		caterDetails();
	}

	/**
	 * 设置ViewPager样式与滑动效果
	 */
	private void initViewPager(List<String> images) {
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < images.size(); i++) {
			ImageView imageItem = new ImageView(this);
			imageItem.setScaleType(ImageView.ScaleType.FIT_XY);
			String urlPath = Constants.DATA_PATH + images.get(i);

			// The local file is named from the URL's hashCode, and the same hash string is the
			// memory-cache key, so one URL maps to one file and one key.
			String path = Constants.SAVE_PATH + urlPath.hashCode() + ".jpg";

			String key = String.valueOf(urlPath.hashCode());

			File file = new File(path);
			// 文件不存在时，下载图片
			if (!file.exists()) {
				// When the file is not yet on disk, the image is saved to that path for later
				// visits and shown now through ImageLoader from the URL.
				ImageHelper.saveImage(this, urlPath, path);
				ImageLoader.getInstance()
						.displayImage(urlPath, imageItem, options);
			} else {
				// Otherwise a reduced bitmap is decoded from the file, put in the LRU cache and
				// read back; if the cache returns null, the file URI is used directly.
				LruCacheHelper
						.getInstance()
						.addBitmapToMeoryCache(
								key,
								ImageHelper.smallBitmap(CateringInfoActivity.this,
										path));

				Bitmap bitmap = LruCacheHelper.getInstance()
						.getBitmapFromMeoryCache(key);

				if (bitmap != null) {
					System.out.println("内存加载图片...");
					imageItem.setImageBitmap(bitmap);
				} else {
					imageItem.setImageURI(Uri.parse(path));
				}
			}
			views.add(imageItem);
			imageItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
		// One dot is added per page, and only when there is more than one page, so a single image
		// gets no indicator.
		if (views.size() > 1) {
			for (int i = 0; i < views.size(); i++) {
				ImageView dot = new ImageView(this);
				dot
						.setBackgroundResource(R.drawable.orderdish_food_count_disable);
				if (isAddItem) {
					pagerItem.addView(dot);
				}
			}
		}

		isAddItem = false;
		// 初始化适配器
		autoPagerAdapter = new AutoPagerAdapter(views);
		circumViewPager.setAdapter(autoPagerAdapter);
		// Pages advance every 2000 ms until onDestroy stops the scroll.
		circumViewPager.startAutoScroll(2000);

		// Highlights the first dot; setFirst does nothing when no dots were added.
		setFirst(0);
		circumViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// All dots are dimmed before the selected one is lit, so only the current page's
				// dot is highlighted.
				reset();
				setFirst(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	// ViewPage指示器
	private void setFirst(int position) {
		// The page position indexes the dot children directly, so the dot count has to match the
		// page count, which initViewPager ensures on its first call.
		if (pagerItem.getChildCount() > 0) {
			((ImageView) pagerItem.getChildAt(position))
					.setBackgroundResource(R.drawable.orderdish_food_count);
		}

	}


	// ViewPage指示器
	private void reset() {
		for (int i = 0; i < pagerItem.getChildCount(); i++) {
			((ImageView) pagerItem.getChildAt(i))
					.setBackgroundResource(R.drawable.orderdish_food_count_disable);
		}
	}

	/**
	 * 获取门店信息
	 */
	private void caterDetails() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cmd", "restaurantDetails");
		params.put("RESTAURANT_ID", restaurantId);
		// The request carries the command name and the restaurant id, and the response is parsed
		// as a JSONObject before it reaches one of the callbacks below.
		send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(),
				params, new CallBack(JSONObject.class) {
					@Override
					public void onSuccess(Object result) {
						// The JSON is mapped onto a Cater bean; the pager and the lists are built
						// only after the text fields are filled.
						Cater cater = BeanUtils.json2Bean(Cater.class,
								(JSONObject) result);
						houseName.setText(cater.name);
						houseAddress.setText(cater.address);
						phone.setText(cater.phone);
						detail.setText(Html.fromHtml(cater.detail));
						initViewPager(cater.images);
						foods = cater.foodList;
						facilitiesList = cater.facilitiesList;
						// initListView attaches the header and a new adapter over the freshly
						// assigned foods list.
						initListView();
						foodAdapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(Integer code) {
						// The numeric error code is turned into a readable label through
						// DataDictionary.
						showShortToast(DataDictionary.get(code).getLabel());
					}
				});
	}

	private void initListView() {
		initGridView(facilitiesList);
		// The header is added before setAdapter so that the pager, details and grid scroll
		// together with the food rows.
		roomListView.addHeaderView(headView);
		foodAdapter = new FoodAdapter(this, foods);
		roomListView.setAdapter(foodAdapter);
	}

	private void initGridView(List<Facility> list) {
		gridViewAdapter = new GridViewAdapter(this,list);
		gridview.setAdapter(gridViewAdapter);
		ViewGroup.LayoutParams params = gridview.getLayoutParams();
		// setHeight recomputes gridHeight from the item count before it is written into the layout
		// params.
		setHeight(list.size());
		params.height = gridHeight;
		gridview.setLayoutParams(params);
	}
	
	/**
	 * Rounds the item count up to whole rows of three at 120 each: 2 items give 120, 3 give 120,
	 * and 7 give two full rows plus a remainder of 1, so 360. A count of 0 leaves gridHeight
	 * unchanged.
	 */
	private void setHeight(int listSize) {
		int row = listSize / 3;
		int others = listSize % 3;
		if (listSize > 0) {
			if (row == 0) {
				gridHeight = 120;
			} else {
				if (others == 0) {
					gridHeight = 120 * (row);
				} else {
					gridHeight = 120 * (row + 1);
				}
			}
		}
	}

	@Override
	protected void initViews() {
		titleBarBack = (LinearLayout) findViewById(R.id.titleBarBack);
		titleBarCenterText = (TextView) findViewById(R.id.titleBarCenterText);
		titleBarRightText = (TextView) findViewById(R.id.titleBarRightText);
		titleBarCenterText.setText(R.string.details);
		titleBarRightText.setVisibility(View.GONE);

		roomListView = (ListView) findViewById(R.id.roomListView);
		// The header is inflated without a parent so it can be attached later with addHeaderView;
		// the views below are looked up inside it, not in the activity layout.
		headView = LayoutInflater.from(this).inflate(
				R.layout.circum_cater_info_head, null);
		circumViewPager = (AutoScrollViewPager) headView
				.findViewById(R.id.circumViewPager);
		pagerItem = (LinearLayout) headView.findViewById(R.id.viewpagerItem);
		houseName = (TextView) headView.findViewById(R.id.houseName);
		houseAddress = (TextView) headView.findViewById(R.id.houseAddress);
		phone = (TextView) headView.findViewById(R.id.phone);
		detail = (TextView) headView.findViewById(R.id.tvdetail);
		price = (TextView) headView.findViewById(R.id.price);
		dprice = (TextView) headView.findViewById(R.id.dprice);
		// The original price is drawn with a strike-through line, next to the discounted price.
		price.getPaint().setFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		price.setText(Price);
		dprice.setText(DiscountPrice);
		// 获取到GridView
		gridview = (GridView) headView.findViewById(R.id.gridview);
	}

	@Override
	protected void initEvents() {
		titleBarBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titleBarBack:
			finish();
			closeActivityAnimation();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the auto scroll started in initViewPager; the null check covers a pager that was
		// never bound.
		if (circumViewPager != null) {
			circumViewPager.stopAutoScroll();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
