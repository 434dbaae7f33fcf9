/*
 * Shows the detail page for one place, which the "position" extra picks as hotel (1), catering
 * (2), relaxation (3) or specialty (4), identified by the "entityId" extra. onCreate builds the
 * header views, reads the stored start coordinates and sends one detail request. That request's
 * success callback fills the header text, stores the end coordinates and introduction, builds the
 * image pager, the facility grid and the list adapter for that kind. Taps on the address, phone
 * and favorite area then start navigation, a call or a collect request that flips the favorite
 * state. The position field drives initViews, initListView and scenicCollect, so it must be set
 * before any of them runs.
 */
package tl.a.gzdy.wt.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.navisdk.BaiduNaviManager.OnStartNavigationListener;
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
import tl.a.gzdy.wt.adapter.RoomAdapter;
import tl.a.gzdy.wt.adapter.ShopAdpater;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.DataDictionary;
import tl.a.gzdy.wt.core.SystemSettings;
import tl.a.gzdy.wt.domain.Cater;
import tl.a.gzdy.wt.domain.Facility;
import tl.a.gzdy.wt.domain.Food;
import tl.a.gzdy.wt.domain.Hotel;
import tl.a.gzdy.wt.domain.HotelRoom;
import tl.a.gzdy.wt.domain.Relaxation;
import tl.a.gzdy.wt.domain.Shop;
import tl.a.gzdy.wt.domain.Specialty;
import tl.a.gzdy.wt.map.BNavigatorActivity;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.utils.CreateNewFile;
import tl.a.gzdy.wt.utils.ImageHelper;
import tl.a.gzdy.wt.utils.LruCacheHelper;
import tl.a.gzdy.wt.utils.beans.BeanUtils;
import tl.a.gzdy.wt.view.custom.AutoScrollViewPager;

/**
 * Registers itself as the click listener for the back button, the favorite area, the phone text
 * and the address text, and tells them apart by view id in onClick.
 */
public class HouseInfoActivity extends BaseFragmentActivity implements
		OnClickListener {
	private ImageView titleBarBack;
	private TextView titleBarCenterText;
	private ListView roomListView;
	private ImageView subScenic;
	private View headView;
	private LinearLayout pagerItem;
	private AutoScrollViewPager circumViewPager;
	private String Price, DiscountPrice;
	private TextView houseName, houseAddress, phone, detail, price, dprice,
			product, info_name;
	private String houseId;
	private ListView subListView;
	private PopupWindow popupWindow;
	/**
	 * Selects which kind of place is loaded; any value other than 1 to 4, including the default 0,
	 * sends no request and leaves the page empty.
	 */
	private int position = 0;
	private LinearLayout collectLayout;
	/**
	 * Mirrors the favorite state: set from the detail response, then flipped after each successful
	 * collect request.
	 */
	private boolean isCollect = false;
	private ImageView favorite;
	private String text = ""; // 详情未取到时介绍为空
	/**
	 * Popup labels; the index of each label is the case handled in subListViewLinstener (0 opens
	 * the map location, 1 shows the introduction).
	 */
	private final String[] subList = { "位置", "介绍" };
	private AutoPagerAdapter autoPagerAdapter;
	/** 终点经度 */
	private double endLngitude;
	/** 终点纬度 */
	private double endLatitude;
	/** 起点经度 */
	private double startLngitude;
	/** 起点纬度 */
	private double startLatitude;
	/**
	 * These four lists start empty and are replaced by the lists parsed in the matching success
	 * callback before initListView builds adapters over them.
	 */
	private List<Facility> facilitiesList = new ArrayList<Facility>();
	private List<HotelRoom> hotelRoomLists = new ArrayList<HotelRoom>();
	private List<Shop> shops = new ArrayList<Shop>();
	private List<Food> foods = new ArrayList<Food>();
	private GridViewAdapter gridViewAdapter;
	private GridView gridview;
	private RoomAdapter roomAdapter;
	private ShopAdpater shopAdpater;
	private FoodAdapter foodAdapter;
	private View viewProduct;
	private LinearLayout ll_facilities, ll_cater_product;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, or Android throws an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_circum_info);

		super.onCreate(savedInstanceState);
		openActivityAnimation();
		getApplicationManager().addActivity(this);
		// The id is sent to the server under a key that depends on position, such as HOTEL_ID or
		// SHOP_ID.
		houseId = getIntent().getStringExtra("entityId");
		position = getIntent().getIntExtra("position", 0);
		initViews();
		initEvents();
		// Reads the start point before the request so navigation has coordinates even if the
		// response is slow.
		location();
		// Exactly one detail request is sent for the kinds 1 to 4; its callback does the rest of
		// the page setup asynchronously.
		switch (position) {
		case 1:
			hotleDetails();
			break;
		case 2:
			caterDetails();
			break;
		case 3:
			relaxationDetails();
			break;
		case 4:
			specialtyDetails();
			break;
		default:
			break;
		}
		// The popup does not depend on the response, so it is built right away and is ready before
		// the data arrives.
		initPopup();
	}

	/**
	 * 初始化PopupWindow
	 */
	private void initPopup() {
		View parent = LayoutInflater.from(this).inflate(R.layout.scenic_sub,
				null);
		subListView = (ListView) parent.findViewById(R.id.subListView);
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		for (int i = 0; i < subList.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("name", subList[i]);
			data.add(map);
		}
		subListView.setAdapter(new SimpleAdapter(this, data,
				R.layout.scenic_sub_list, new String[] { "name" },
				new int[] { R.id.sub_list }));

		popupWindow = new PopupWindow(parent);
		// Half of the screen width (mScreenWidth comes from the base class); the height follows
		// the two list rows.
		popupWindow.setWidth(mScreenWidth / 2);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable, outside touchable and with a background drawable, the popup is dismissed by a
		// touch outside it.
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_popupwindow));
		popupWindow.setOutsideTouchable(true);
		subListView.setOnItemClickListener(new subListViewLinstener());
	}

	class subListViewLinstener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Dismisses first so the popup is not left open over the next screen or dialog.
			popupWindow.dismiss();
			switch (position) {
			case 0:
				Intent intent = new Intent(getApplicationContext(),
						ScenicLocationActivity.class);
				// The array is ordered latitude then longitude, taken from the end point the
				// detail response set.
				intent.putExtra("location", new double[] { endLatitude,
						endLngitude });
				startActivity(intent);
				break;
			case 1:
				showIntroduce();
				break;
			}
		}

	}

	/**
	 * Toggles the popup below the given anchor view: a second tap on an open popup closes it.
	 */
	public void showSubScenic(View view) {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAsDropDown(view);
		}
	}

	/**
	 * 显示介绍
	 */
	public void showIntroduce() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = View.inflate(getApplicationContext(),
				R.layout.circum_introduce, null);
		// Fixed 200 by 250 pixel layout params for the introduction view.
		view.setLayoutParams(new LinearLayout.LayoutParams(200, 250));
		TextView textView = (TextView) view.findViewById(R.id.introduceMsg);
		// text starts as an empty string, so this shows an empty dialog rather than failing when
		// the detail has not arrived yet.
		textView.setText(Html.fromHtml(text));
		builder.setView(view);
		builder.show();
	}

	/**
	 * Stored coordinates are strings; an empty value leaves the start at 0.0, and a non-numeric
	 * one makes Double.valueOf throw NumberFormatException.
	 */
	private void location() {
		String lat = SystemSettings.getString(this, "LOCATION_LAT");
		String lng = SystemSettings.getString(this, "LOCATION_LNG");
		if (!TextUtils.isEmpty(lng)) {
			startLngitude = Double.valueOf(lng);
		}
		if (!TextUtils.isEmpty(lat)) {
			startLatitude = Double.valueOf(lat);
		}

	}

	/**
	 * 特产详情
	 */
	private void specialtyDetails() {
		// Same flow as the other detail loaders: a blocking progress dialog, a request with cmd
		// and an id, then the callback fills the page and closes the dialog.
		setProgressDialog(null, "数据加载中..", false, false);
		dialog.show();
		Map<String, String> params = new HashMap<String, String>();
		params.put("cmd", "specialtyDetails");
		params.put("SHOP_ID", houseId);
		send(Constants.ACCESS_PATH,
				CreateNewFile.tempFileName(), params,
				new CallBack(JSONObject.class) {
					@Override
					public void onSuccess(Object result) {
						Specialty specialty = BeanUtils.json2Bean(
								Specialty.class, (JSONObject) result);
						titleBarCenterText.setText(specialty.name);
						houseAddress.setText("地址:" + specialty.address);
						phone.setText("电话:" + specialty.phone);
						detail.setText(Html.fromHtml(specialty.detail));
						text = specialty.detail;
						// With no introduction the popup button is hidden, since its only content
						// besides the location would be empty.
						if (TextUtils.isEmpty(specialty.detail)) {
							subScenic.setVisibility(View.GONE);
						}
						isCollect = specialty.isCollect;
						isCollect();
						endLatitude = specialty.lat;
						endLngitude = specialty.lng;
						initViewPager(specialty.images);
						shops = specialty.localSpecialtyList;
						facilitiesList = specialty.facilitiesList;
						// initListView creates shopAdpater for position 4, so this notify call
						// must come after it.
						initListView();
						shopAdpater.notifyDataSetChanged();
						dialog.dismiss();
					}

					@Override
					public void onFailure(Integer code) {
						dialog.dismiss();
						showShortToast(DataDictionary.get(code).getLabel());
					}
				});
	}

	/**
	 * 休闲详情
	 */
	private void relaxationDetails() {
		setProgressDialog(null, "数据加载中..", false, false);
		dialog.show();
		Map<String, String> params = new HashMap<String, String>();
		params.put("cmd", "relaxationDetails");
		params.put("RELAXATION_ID", houseId);
		send(Constants.ACCESS_PATH,
				CreateNewFile.tempFileName(), params,
				new CallBack(JSONObject.class) {
					@Override
					public void onSuccess(Object result) {
						Relaxation relaxation = BeanUtils.json2Bean(
								Relaxation.class, (JSONObject) result);
						titleBarCenterText.setText(relaxation.name);
						houseAddress.setText("地址:" + relaxation.address);
						phone.setText("电话:" + relaxation.phone);
						detail.setText(Html.fromHtml(relaxation.detail));
						if (TextUtils.isEmpty(relaxation.detail)) {
							subScenic.setVisibility(View.GONE);
						}
						text = relaxation.detail;
						endLatitude = relaxation.lat;
						endLngitude = relaxation.lng;
						isCollect = relaxation.isCollect;
						isCollect();
						initViewPager(relaxation.images);
						facilitiesList = relaxation.facilitiesList;
						// For position 3 initListView creates roomAdapter, which is then notified
						// here.
						initListView();
						roomAdapter.notifyDataSetChanged();
						dialog.dismiss();
					}

					@Override
					public void onFailure(Integer code) {
						dialog.dismiss();
						showShortToast(DataDictionary.get(code).getLabel());
					}
				});
	}

	/**
	 * 餐饮详情
	 */
	private void caterDetails() {
		setProgressDialog(null, "数据加载中..", false, false);
		dialog.show();
		Map<String, String> params = new HashMap<String, String>();
		params.put("cmd", "restaurantDetails");
		params.put("RESTAURANT_ID", houseId);
		send(Constants.ACCESS_PATH,
				CreateNewFile.tempFileName(), params,
				new CallBack(JSONObject.class) {
					@Override
					public void onSuccess(Object result) {
						Cater cater = BeanUtils.json2Bean(Cater.class,
								(JSONObject) result);
						titleBarCenterText.setText(cater.name);
						houseAddress.setText("地址:" + cater.address);
						phone.setText("电话:" + cater.phone);
						detail.setText(Html.fromHtml(cater.detail));
						if (TextUtils.isEmpty(cater.detail)) {
							subScenic.setVisibility(View.GONE);
						}
						isCollect = cater.isCollect;
						text = cater.detail;
						endLatitude = cater.lat;
						endLngitude = cater.lng;
						isCollect();
						initViewPager(cater.images);
						// foods must be replaced before initListView, which wraps this list in
						// FoodAdapter and hides the product section when it is empty.
						foods = cater.foodList;
						facilitiesList = cater.facilitiesList;
						initListView();
						foodAdapter.notifyDataSetChanged();
						dialog.dismiss();
					}

					@Override
					public void onFailure(Integer code) {
						dialog.dismiss();
						showShortToast(DataDictionary.get(code).getLabel());
					}
				});
	}

	/**
	 * True only until the first initViewPager call; later calls keep the indicator dots added the
	 * first time.
	 */
	private boolean isAddItem = true;

	/**
	 * Builds one ImageView per image, at most five, or a single placeholder when the list is
	 * empty, then sets up auto scrolling and the indicator dots.
	 */
	private void initViewPager(final List<String> images) {
		final List<View> views = new ArrayList<View>();
		int imageCount = images.size();
		if (imageCount <= 0) {
			ImageView imageView = new ImageView(HouseInfoActivity.this);
			imageView.setScaleType(ScaleType.FIT_XY);
			imageView.setBackgroundResource(R.drawable.bg);
			views.add(imageView);
		}
		// Caps the pages: for example 8 image URLs give 5 pages and URLs 6 to 8 are ignored.
		if (imageCount > 5) {
			imageCount = 5;
		}
		for (int i = 0; i < imageCount; i++) {
			final ImageView imageView = new ImageView(HouseInfoActivity.this);
			imageView.setScaleType(ScaleType.FIT_XY);

			System.out.println("周边详情 : circumViewPager.getHeight()  "
					+ circumViewPager.getLayoutParams().height);

			// The URL asks for an image sized to the screen width and the pager height from its
			// layout params.
			String urlPath = ImageHelper.getImageLoaderUrl(images.get(i),
					mScreenWidth, circumViewPager.getLayoutParams().height);
			// File name and cache key both come from the URL's hash code, which can be negative,
			// so a name such as "-12345" is possible.
			final String path = Constants.SAVE_PATH + urlPath.hashCode();
			final String key = String.valueOf(urlPath.hashCode());
			File file = new File(path);
			// Without a local file the image is saved to disk and shown through ImageLoader with
			// the base class options; with one it is decoded off the UI thread.
			if (!file.exists()) {
				ImageHelper.saveImage(HouseInfoActivity.this, urlPath, path);
				ImageLoader.getInstance().displayImage(urlPath, imageView,
						options);
			} else {
				// doInBackground decodes the file into the LRU memory cache; onPostExecute runs on
				// the UI thread and reads it back by the same key.
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						if (key != null
								&& ImageHelper.smallBitmap(
										HouseInfoActivity.this, path) != null) {
							LruCacheHelper
									.getInstance()
									.addBitmapToMeoryCache(
											key,
											ImageHelper.smallBitmap(
													HouseInfoActivity.this,
													path));
						}
						return null;
					}

					protected void onPostExecute(Void result) {
						super.onPostExecute(result);
						Bitmap bitmap = LruCacheHelper.getInstance()
								.getBitmapFromMeoryCache(key);
						if (bitmap != null) {
							System.out.println("内存加载图片...");
							imageView.setImageBitmap(bitmap);
						} else {
							// When decoding gave nothing, the bg drawable is shown; it is cached
							// under the literal key "key", which every such fallback shares.
							Bitmap defaultBitmap = BitmapFactory.decodeResource(
									getResources(), R.drawable.bg);
							LruCacheHelper.getInstance().addBitmapToMeoryCache(
									"key", defaultBitmap);
							imageView.setImageBitmap(LruCacheHelper
									.getInstance().getBitmapFromMeoryCache(
											"key"));
						}

					};
				}.execute();
			}

			views.add(imageView);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}

		// Dots are added only when there is more than one page, one dot per page, so a single
		// image or the placeholder shows none.
		if (views.size() > 1) {
			for (int i = 0; i < views.size(); i++) {
				ImageView imageView = new ImageView(HouseInfoActivity.this);
				imageView
						.setBackgroundResource(R.drawable.orderdish_food_count_disable);
				if (isAddItem) {
					pagerItem.addView(imageView);
				}

			}
		}
		isAddItem = false;
		autoPagerAdapter = new AutoPagerAdapter(views);
		circumViewPager.setAdapter(autoPagerAdapter);
		// Pages advance automatically every 5000 milliseconds.
		circumViewPager.startAutoScroll(5000);
		// Highlights the first dot to match the first page shown.
		setFirst(0);
		circumViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Clears all dots, then highlights the one whose index equals the selected page.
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

	/**
	 * 设置小圆点背景
	 */
	private void setFirst(int position) {
		// Guards the single-page case, where no dots exist and getChildAt would return null.
		if (pagerItem.getChildCount() > 0) {
			((ImageView) pagerItem.getChildAt(position))
					.setBackgroundResource(R.drawable.orderdish_food_count);
		}
	}

	/**
	 * 设置小圆点背景
	 */
	private void reset() {
		for (int i = 0; i < pagerItem.getChildCount(); i++) {
			((ImageView) pagerItem.getChildAt(i))
					.setBackgroundResource(R.drawable.orderdish_food_count_disable);
		}
	}

	/**
	 * Hotel flow: the hotelDetails command with the HOTEL_ID key; its room list feeds RoomAdapter.
	 */
	private void hotleDetails() {
		setProgressDialog(null, "数据加载中..", false, false);
		dialog.show();
		Map<String, String> params = new HashMap<String, String>();
		params.put("cmd", "hotelDetails");
		params.put("HOTEL_ID", houseId);
		send(Constants.ACCESS_PATH,
				CreateNewFile.tempFileName(), params,
				new CallBack(JSONObject.class) {
					@Override
					public void onSuccess(Object result) {
						Hotel hotel = BeanUtils.json2Bean(Hotel.class,
								(JSONObject) result);
						titleBarCenterText.setText(hotel.name);
						houseAddress.setText("地址:" + hotel.address);
						phone.setText("电话:" + hotel.phone);
						detail.setText(Html.fromHtml(hotel.detail));
						text = hotel.detail;
						if (TextUtils.isEmpty(hotel.detail)) {
							subScenic.setVisibility(View.GONE);
						}
						endLatitude = hotel.lat;
						endLngitude = hotel.lng;
						isCollect = hotel.isCollect;
						isCollect();
						initViewPager(hotel.images);
						// Rooms must be assigned before initListView, which builds RoomAdapter
						// over hotelRoomLists.
						hotelRoomLists = hotel.hotelRoomList;
						facilitiesList = hotel.facilitiesList;
						initListView();
						roomAdapter.notifyDataSetChanged();
						dialog.dismiss();
					}

					@Override
					public void onFailure(Integer code) {
						dialog.dismiss();
						showShortToast(DataDictionary.get(code).getLabel());
					}
				});
	}

	/**
	 * 判断是否收藏
	 */
	private void isCollect() {
		// Keeps the star icon in step with the isCollect flag after the detail response sets it.
		if (isCollect) {
			favorite.setBackgroundResource(R.drawable.ic_action_favorite_on_normal);
		} else {
			favorite.setBackgroundResource(R.drawable.ic_action_favorite_off_normal);
		}
	}

	/**
	 * 初始化ListView
	 */
	private void initListView() {
		// The header is added before setAdapter, which older ListView versions require; the
		// adapter type follows position, so kinds 1 and 3 both use RoomAdapter.
		initGridView(facilitiesList);
		roomListView.addHeaderView(headView);
		switch (position) {
		case 1:
			roomAdapter = new RoomAdapter(this, hotelRoomLists);
			roomListView.setAdapter(roomAdapter);
			break;
		case 2:
			foodAdapter = new FoodAdapter(this, foods);
			roomListView.setAdapter(foodAdapter);
			// An empty food list hides both the product title section and its divider view.
			if (foods.size() <= 0) {
				ll_cater_product.setVisibility(View.GONE);
				viewProduct.setVisibility(View.GONE);
			}
			break;
		case 3:
			roomAdapter = new RoomAdapter(this, hotelRoomLists);
			roomListView.setAdapter(roomAdapter);
			break;
		case 4:
			shopAdpater = new ShopAdpater(this, shops);
			roomListView.setAdapter(shopAdpater);
			break;
		default:
			break;
		}
	}

	/**
	 * Grid height in pixels, 120 per row of three; it keeps its previous value when there are no
	 * facilities.
	 */
	private int gridHeight = 120;

	// 初始化GridView
	private void initGridView(List<Facility> facilities) {
		gridViewAdapter = new GridViewAdapter(this, facilities);
		gridview.setAdapter(gridViewAdapter);
		LayoutParams params = gridview.getLayoutParams();
		// setHeight must run before params.height is read, since it updates gridHeight.
		setHeight(facilities.size());
		params.height = gridHeight;
		gridview.setLayoutParams(params);
		if (facilities.size() <= 0) {
			ll_facilities.setVisibility(View.GONE);
		} else {
			ll_facilities.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Computes the rows needed for three columns, rounding up, times 120: 2 items give 120, 6 give
	 * 240, 7 (i=2, j=1) give 360; size 0 changes nothing.
	 */
	private void setHeight(int size) {
		int i = size / 3;
		int j = size % 3;
		if (size > 0) {
			if (i == 0) {
				gridHeight = 120;
			} else if (j == 0) {
				gridHeight = i * 120;
			} else {
				gridHeight = (i + 1) * 120;
			}
		}
	}

	@Override
	protected void initViews() {
		titleBarBack = (ImageView) findViewById(R.id.titleBarBack);
		titleBarCenterText = (TextView) findViewById(R.id.titleBarCenterText);
		subScenic = (ImageView) findViewById(R.id.subScenic);
		roomListView = (ListView) findViewById(R.id.roomListView);
		// Most views live in the header layout, which becomes the ListView header in initListView,
		// not in the activity layout.
		headView = LayoutInflater.from(this).inflate(R.layout.circum_info_head,
				null);
		circumViewPager = (AutoScrollViewPager) headView
				.findViewById(R.id.circumViewPager);
		pagerItem = (LinearLayout) headView.findViewById(R.id.viewpagerItem);
		houseName = (TextView) headView.findViewById(R.id.houseName);
		houseAddress = (TextView) headView.findViewById(R.id.houseAddress);
		phone = (TextView) headView.findViewById(R.id.phone);
		detail = (TextView) headView.findViewById(R.id.tvdetail);
		price = (TextView) headView.findViewById(R.id.price);
		dprice = (TextView) headView.findViewById(R.id.dprice);
		product = (TextView) headView.findViewById(R.id.product);
		collectLayout = (LinearLayout) headView
				.findViewById(R.id.collectLayout);
		ll_facilities = (LinearLayout) headView.findViewById(R.id.ll_facilities);
		ll_cater_product = (LinearLayout) headView
				.findViewById(R.id.ll_cater_product);
		viewProduct = headView.findViewById(R.id.viewProduct);
		favorite = (ImageView) headView.findViewById(R.id.favorite);
		info_name = (TextView) headView.findViewById(R.id.info_name);
		price.getPaint().setFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
		price.setText(Price);
		dprice.setText(DiscountPrice);

		// Relies on position having been read from the intent before initViews; kind 3 clears the
		// product label.
		switch (position) {
		case 1:
			titleBarCenterText.setText(R.string.house_detail);
			product.setText(R.string.house_product);
			info_name.setText("酒店介绍:");
			break;
		case 2:
			titleBarCenterText.setText(R.string.cater_detail);
			product.setText(R.string.cater_product);
			info_name.setText("餐饮介绍:");
			break;
		case 3:
			product.setText("");
			titleBarCenterText.setText(R.string.relaxation_product);
			info_name.setText("休闲介绍:");
			break;
		case 4:
			titleBarCenterText.setText(R.string.specialty_detail);
			product.setText(R.string.specialty_product);
			info_name.setText("特产介绍:");
			break;
		}
		// Looked up last, but it must exist before initGridView runs in a success callback.
		gridview = (GridView) headView.findViewById(R.id.gridview);
	}

	@Override
	protected void initEvents() {
		// These four views are the ones the onClick switch handles.
		titleBarBack.setOnClickListener(this);
		collectLayout.setOnClickListener(this);
		phone.setOnClickListener(this);
		houseAddress.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.houseAddress:
			// Navigation starts only when the navigation engine reports it is ready and the
			// network is available; if the engine is not ready the tap does nothing.
			boolean isInitSuccess = BaiduNaviManager.getInstance()
					.checkEngineStatus(getApplicationContext());
			if (isInitSuccess) {
				if (!netWorkHelper.isNetworkAvailable()) {
					showShortToast(R.string.network_unusable);
				} else {
					launchNavigator();
				}
			}
			break;
		case R.id.collectLayout:
			// Collecting requires a logged-in user; otherwise only a toast is shown.
			if (getApplicationManager().getCurUser() == null) {
				showShortToast(R.string.no_login);
			} else {
				scenicCollect();
			}
			break;
		case R.id.titleBarBack:
			// The close animation is applied right after finish so the exit transition is used.
			finish();
			closeActivityAnimation();
			break;
		case R.id.phone:// 拨打电话
			// Strips the "电话:" prefix that the callbacks put on the text, leaving the number;
			// ACTION_CALL dials at once and needs the CALL_PHONE permission.
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone.getText().toString().replace("电话:", ""))));
			break;
		}
	}

	/**
	 * 启动导航
	 */
	private void launchNavigator() {
		// Routes from the stored start point to the place's end point, both taken as latitude then
		// longitude; when the SDK is ready it passes a config bundle that is forwarded to
		// BNavigatorActivity.
		BaiduNaviManager.getInstance().launchNavigator(this, startLatitude,
				startLngitude, "", endLatitude, endLngitude, "", 2, true, 1,
				new OnStartNavigationListener() {
					@Override
					public void onJumpToNavigator(Bundle configParams) {
						Intent intent = new Intent(HouseInfoActivity.this,
								BNavigatorActivity.class);
						intent.putExtras(configParams);
						startActivity(intent);
					}

					@Override
					public void onJumpToDownloader() {
					}
				});
	}

	/**
	 * 收藏
	 */
	private void scenicCollect() {
		// Maps position to the entity type sent to the server; for any other position type stays
		// null.
		String type = null;
		switch (position) {
		case 1:
			type = DataDictionary.DD20001002.getValue().toString();
			break;
		case 2:
			type = DataDictionary.DD20001003.getValue().toString();
			break;
		case 3:
			type = DataDictionary.DD20001004.getValue().toString();
			break;
		case 4:
			type = DataDictionary.DD20001005.getValue().toString();
			break;
		}
		setProgressDialog(null, "收藏中...", false, false);
		dialog.show();
		Map<String, String> params = new HashMap<String, String>();
		params.put("cmd", "customerCollect");
		params.put("ENTITY_ID", houseId);
		params.put("ENTITY_TYPE", type);
		send(Constants.ACCESS_PATH,
				CreateNewFile.tempFileName(), params,
				new CallBack(null) {
					@Override
					public void onSuccess(Object result) {
						if (isCollect) {
							favorite.setBackgroundResource(R.drawable.ic_action_favorite_off_normal);
							showShortToast(R.string.cancel_collect);
							isCollect = false;
						} else if (!isCollect) {
							favorite.setBackgroundResource(R.drawable.ic_action_favorite_on_normal);
							isCollect = true;
							showShortToast(R.string.coolect_success);
						}
						dialog.dismiss();
					}

					@Override
					public void onFailure(Integer code) {
						dialog.dismiss();
						showShortToast(DataDictionary.get(code).getLabel());
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the pager's automatic scrolling when the activity is destroyed; the null check
		// covers a destroy before initViews assigned it.
		if (circumViewPager != null) {
			circumViewPager.stopAutoScroll();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
