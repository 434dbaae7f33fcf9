/*
 * Food detail screen: it reads the food id from the launching intent, requests the details from
 * the server, then fills the name and description, a rotating image pager and a restaurant list
 * from the reply. The pager shows up to five images, reusing an on-disk copy when one exists by
 * loading a shrunken bitmap into the memory cache off the main thread, otherwise saving the image
 * and displaying it through ImageLoader. A row of dot indicators mirrors the current page. Tapping
 * a restaurant opens HouseInfoActivity with that restaurant's id.
 */
package tl.a.gzdy.wt.view.custom;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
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
import tl.a.gzdy.wt.adapter.RestaurantAdapter;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.DataDictionary;
import tl.a.gzdy.wt.domain.AppListItem;
import tl.a.gzdy.wt.domain.Food;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.utils.CreateNewFile;
import tl.a.gzdy.wt.utils.ImageHelper;
import tl.a.gzdy.wt.utils.LruCacheHelper;
import tl.a.gzdy.wt.utils.beans.BeanUtils;
import tl.a.gzdy.wt.view.BaseFragmentActivity;
import tl.a.gzdy.wt.view.HouseInfoActivity;

/**
 * 美食详情页面
 */
@SuppressWarnings("deprecation")
public class FoodDetails extends BaseFragmentActivity {

	private AutoScrollViewPager circumViewPager;
	private TextView foodName;
	private TextView foodDetail;
	private AutoPagerAdapter autoPagerAdapter;
	private LinearLayout pagerItem;

	private LinearLayout titleBarBack;
	private TextView titleBarCenterText;
	private ListView hotelDetails;
	private String foodListId;

	/**
	 * Replaced by the server's list in doGetFineFoodDetails; row clicks index into it, so it must
	 * stay the same list the adapter shows.
	 */
	private List<AppListItem> restaurantLists = new ArrayList<AppListItem>();
	private RestaurantAdapter restaurantAdapter;
	/**
	 * Guards the indicator dots so they are added only on the first pager build.
	 */
	private boolean isAddItem = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.food_details);
		getApplicationManager().addActivity(this);
		initViews();
		initEvents();

		// The request below sends this id, so it is read before the call.
		foodListId = getIntent().getStringExtra("foodListId");
		doGetFineFoodDetails();
	}

	protected void initViews() {
		circumViewPager = (AutoScrollViewPager) findViewById(R.id.circumViewPager);
		pagerItem = (LinearLayout) findViewById(R.id.viewpagerItem);

		foodName = (TextView) findViewById(R.id.foodName);
		foodDetail = (TextView) findViewById(R.id.foodDetail);
		hotelDetails = (ListView) findViewById(R.id.hotelDetails);

		titleBarBack = (LinearLayout) findViewById(R.id.titleBarBack);
		titleBarCenterText = (TextView) findViewById(R.id.titleBarCenterText);
	}

	protected void initEvents() {
		hotelDetails.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(FoodDetails.this,
						HouseInfoActivity.class);
				// A fixed position of 2 is passed along with the restaurant id for
				// HouseInfoActivity to read.
				intent.putExtra("entityId", restaurantLists.get(position).id);
				intent.putExtra("position", 2);
				startActivity(intent);
			}
		});

		titleBarBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBarCenterText.setText("美食详情");
	}

	/**
	 * 顶部五条轮播
	 */
	private void initViewPager(List<String> listUrl) {

		List<View> pageviews = new ArrayList<View>();
		int listSize = listUrl.size();
		// An empty URL list yields one placeholder page, so the pager never has zero pages.
		if (listSize <= 0) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setBackgroundResource(R.drawable.bg);
			pageviews.add(imageView);
		}
		// Capped at five pages, so eight URLs still give five images.
		if (listSize > 5) {
			listSize = 5;
		}
		for (int i = 0; i < listSize; i++) {
			final ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			System.out.println("周边详情 : circumViewPager.getHeight()  "
					+ circumViewPager.getLayoutParams().height);
			// 按指定宽高获取图片地址，避免图片太大影响内存
			String urlPath = ImageHelper.getImageLoaderUrl(listUrl.get(i),
					mScreenWidth, circumViewPager.getLayoutParams().height);
			// 本地缓存文件路径
			final String path = Constants.SAVE_PATH + urlPath.hashCode();
			// 根据下载URL哈希值生成内存缓存的key
			final String key = String.valueOf(urlPath.hashCode());
			// 验证本地是否已有缓存文件
			File file = new File(path);
			// The cache path and the memory key both come from the sized URL's hashCode, so the
			// same URL at the same size maps to the same file and key; a missing file means the
			// image is saved to that path and shown directly.
			if (!file.exists()) {
				// 保存文件到SD指定文件夹
				ImageHelper.saveImage(this, urlPath, path);
				ImageLoader.getInstance().displayImage(urlPath, imageView,
						options);
			} else {
				// Decoding runs in the background, then onPostExecute sets the bitmap on the main
				// thread; if nothing reached the cache, the bg drawable is shown instead.
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						// 压缩图片后存入内存缓存
						if (key != null
								&& ImageHelper.smallBitmap(FoodDetails.this,
										path) != null) {
							LruCacheHelper
									.getInstance()
									.addBitmapToMeoryCache(
											key,
											ImageHelper.smallBitmap(
													FoodDetails.this, path));
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						super.onPostExecute(result);
						// 获取内存缓存给imageView赋值
						Bitmap bitmap = LruCacheHelper.getInstance()
								.getBitmapFromMeoryCache(key);
						if (bitmap != null) {
							System.out.println("内存加载图片...");
							imageView.setImageBitmap(bitmap);

						} else {

							// 默认图
							Bitmap defaultBitmap = BitmapFactory
									.decodeResource(getResources(),
											R.drawable.bg);
							LruCacheHelper.getInstance()
									.addBitmapToMeoryCache("key", defaultBitmap);
							imageView.setImageBitmap(LruCacheHelper
									.getInstance().getBitmapFromMeoryCache(
											"key"));
						}
					}
				}.execute();
			}
			pageviews.add(imageView);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		}
		// A single page, including the placeholder, gets no dots; otherwise there is one dot per
		// page, e.g. five pages give five dots.
		if (pageviews.size() > 1) {
			for (int i = 0; i < pageviews.size(); i++) {
				ImageView ivItem = new ImageView(this);
				ivItem.setBackgroundResource(R.drawable.orderdish_food_count_disable);
				if (isAddItem)
					pagerItem.addView(ivItem);
			}
		}
		// Cleared after the first build so later calls do not append a second set of dots.
		isAddItem = false;
		autoPagerAdapter = new AutoPagerAdapter(pageviews);
		circumViewPager.setAdapter(autoPagerAdapter);
		// Pages advance on their own every 5000 ms.
		circumViewPager.startAutoScroll(5000);

		// Highlights the first dot before any page change happens.
		setFirst(0);
		circumViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// 指示器小圆点
				reset();
				setFirst(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void setFirst(int position) {
		// Skipped when there are no dots, as with a single page; otherwise position must be below
		// the dot count.
		if (pagerItem.getChildCount() > 0)
			((ImageView) pagerItem.getChildAt(position))
					.setBackgroundResource(R.drawable.orderdish_food_count);
	}

	private void reset() {
		// Greys out every dot so that only the one set by setFirst stays highlighted.
		for (int i = 0; i < pagerItem.getChildCount(); i++) {
			((ImageView) pagerItem.getChildAt(i))
					.setBackgroundResource(R.drawable.orderdish_food_count_disable);
		}
	}

	// 获取美食详情
	public void doGetFineFoodDetails() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cmd", "getFineFoodDetails");
		params.put("ID", foodListId);

		send(Constants.ACCESS_PATH,
				CreateNewFile.tempFileName(), params,
				new CallBack(JSONObject.class) {
					@Override
					public void onSuccess(Object t) {
						JSONObject jsonObject = (JSONObject) t;
						// Food fields are filled from the JSON reply through BeanUtils; the texts,
						// pager and list are built only once the reply arrives.
						Food food = BeanUtils.json2Bean(Food.class, jsonObject);

						foodName.setText(food.name);
						foodDetail.setText("\t\t" + food.detail);
						// 餐饮店
						restaurantLists = food.restaurantList;

						List<String> imagearr = food.imageArr;
						initViewPager(imagearr);
						initListView();
					}

					@Override
					public void onFailure(Integer errorCode) {
						showShortToast(DataDictionary.get(errorCode).getLabel());
					}
				});
	}

	private void initListView() {
		restaurantAdapter = new RestaurantAdapter(FoodDetails.this,
				restaurantLists);
		hotelDetails.setAdapter(restaurantAdapter);
	}
}
