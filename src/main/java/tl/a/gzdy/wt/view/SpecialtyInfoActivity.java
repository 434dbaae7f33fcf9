/*
 * Shows the details of one specialty shop fetched from the server by the entityId passed in the
 * Intent. onCreate finds the views, then specialtyDetails posts a request; only when the reply
 * arrives are the text fields filled, the image carousel built by initViewPager and the list built
 * by initListView. The header view holds the carousel, the shop texts and the facility grid, and
 * is attached to the ListView of recommended items. The dot indicators in pagerItem follow the
 * carousel: reset clears them all and setFirst highlights the current page.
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
import android.view.View.OnClickListener;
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
import tl.a.gzdy.wt.adapter.GridViewAdapter;
import tl.a.gzdy.wt.adapter.ShopAdpater;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.DataDictionary;
import tl.a.gzdy.wt.domain.Facility;
import tl.a.gzdy.wt.domain.Shop;
import tl.a.gzdy.wt.domain.Specialty;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.utils.CreateNewFile;
import tl.a.gzdy.wt.utils.ImageHelper;
import tl.a.gzdy.wt.utils.LruCacheHelper;
import tl.a.gzdy.wt.utils.beans.BeanUtils;
import tl.a.gzdy.wt.view.custom.AutoScrollViewPager;

public class SpecialtyInfoActivity extends BaseFragmentActivity implements OnClickListener {

	private AutoScrollViewPager circumViewPager; // 轮播
	/**
	 * Set to false after the first initViewPager call, so the indicator dots are added to
	 * pagerItem only once even if the carousel is built again.
	 */
	private boolean isAddItem = true;// 是否需要添加图片列表
	private LinearLayout pagerItem; // 小圆点
	private AutoPagerAdapter autoPagerAdapter;
	private LinearLayout titleBarBack;
	private TextView titleBarCenterText;
	private TextView titleBarRightText;
	private ListView roomListView;// 推荐菜
	private ShopAdpater shopAdpater;
	private View headView;
	private TextView houseName; // 店名
	private TextView houseAddress;// 店地址
	private TextView phone;// 电话
	private TextView detail; // 详情
	private String houseId;
	private TextView price, dprice;// 多少钱
	private GridView gridview;
	private GridViewAdapter gridViewAdapter;// 特产简介界面服务的适配器
	private List<Shop> shops = new ArrayList<Shop>();
	private List<Facility> facilitiesList = new ArrayList<Facility>();
	private String Price;
	private String DiscountPrice;
    /**
     * Pixel height applied to the GridView; it stays at its starting 120 when setHeight gets zero
     * items.
     */
    private int gridHeight = 120;//适配GridView随着数量变化高度变化

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because the platform rejects window features once
		// content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_specialty_info);
		super.onCreate(savedInstanceState);
		this.openActivityAnimation();
		getApplicationManager().addActivity(this);
		openActivityAnimation();
		// This extra is sent to the server as SHOP_ID.
		houseId = getIntent().getStringExtra("entityId");
		initViews();
		initEvents();
		specialtyDetails();
	}

	/**
	 * 轮播初始化
	 */
	private void initViewPager(List<String> specialtyImages) {
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < specialtyImages.size(); i++) {
			//使用ImageView
			ImageView imageView = new ImageView(SpecialtyInfoActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// The disk file name and the memory-cache key both come from the hash code of the full
			// URL, so one URL always maps to the same file and key.
			String urlPath = Constants.DATA_PATH
					+ specialtyImages.get(i);// 请求图片的路径
			String path = Constants.SAVE_PATH + urlPath.hashCode() + ".jpg";// 保存图片的路径
			String key = String.valueOf(urlPath.hashCode());
			File file = new File(path);
			// When the file is not on disk yet, a copy is saved to path and ImageLoader shows the
			// image; on a later visit the else branch loads the saved file.
			if (!file.exists()) {
				ImageHelper.saveImage(this, urlPath, path);
				ImageLoader.getInstance().displayImage(urlPath, imageView,
						options);
			} else {
				// The saved file is decoded by smallBitmap, put into the LRU cache and read
				// straight back; if the cache returns null, the view loads the file by its URI
				// instead.
				LruCacheHelper.getInstance()
						.addBitmapToMeoryCache(
								key,
								ImageHelper.smallBitmap(
										SpecialtyInfoActivity.this, path));
				Bitmap bitmap = LruCacheHelper.getInstance()
						.getBitmapFromMeoryCache(key);
				if (bitmap != null) {
					System.out.println("内存加载图片...");
					imageView.setImageBitmap(bitmap);
				} else {
					imageView.setImageURI(Uri.parse(path));
				}
			}
			views.add(imageView);
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		}
		// Dots are made only when there are two or more images, one dot per page. With a single
		// image pagerItem stays empty, and setFirst's child-count check covers that case.
		if (views.size() > 1) {
			for (int i = 0; i < views.size(); i++) {
				ImageView iv = new ImageView(this);
				iv.setBackgroundResource(R.drawable.orderdish_food_count_disable);
				if (isAddItem) {
					pagerItem.addView(iv);
				}
			}
		}
		isAddItem = false;
		autoPagerAdapter = new AutoPagerAdapter(views);
		circumViewPager.setAdapter(autoPagerAdapter);
		// Moves to the next page every 2000 ms until onDestroy stops it.
		circumViewPager.startAutoScroll(2000);
		setFirst(0);
		// On each page change every dot is cleared first, then the dot at the new page index is
		// highlighted.
		circumViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				reset();
				setFirst(arg0);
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
	 * 轮播starts
	 * 
	 * @param pos
	 */
	private void setFirst(int pos) {
		if (pagerItem.getChildCount() > 0) {
			ImageView imageView = (ImageView) pagerItem.getChildAt(pos);
			imageView.setBackgroundResource(R.drawable.orderdish_food_count);
		}

	}

	/**
	 * 轮播ends
	 */
	private void reset() {
		for (int i = 0; i < pagerItem.getChildCount(); i++) {
			((ImageView) pagerItem.getChildAt(i))
					.setBackgroundResource(R.drawable.orderdish_food_count_disable);
		}
	}

	/**
	 * 特产服务接口
	 */
	private void specialtyDetails() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cmd", "specialtyDetails");
		params.put("SHOP_ID", houseId);
		// The reply is parsed as a JSONObject and mapped onto Specialty; the header stays empty
		// until onSuccess runs.
		send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params,
				new CallBack(JSONObject.class) {

					@Override
					public void onSuccess(Object result) {
						JSONObject jsonObject = (JSONObject) result;
						Specialty specialty = BeanUtils.json2Bean(
								Specialty.class, jsonObject);

						houseName.setText(specialty.name);

						houseAddress.setText(specialty.address);
						phone.setText(specialty.phone);
						detail.setText(Html.fromHtml(specialty.detail));
						initViewPager(specialty.images);
						// Both lists are replaced before initListView, which hands shops to the
						// new adapter and facilitiesList to the grid.
						shops = specialty.localSpecialtyList;
						facilitiesList = specialty.facilitiesList;
						initListView();
						shopAdpater.notifyDataSetChanged();
					}

					@Override
					public void onFailure(Integer code) {
						// The error code is looked up in DataDictionary to get the text shown in
						// the toast.
						showShortToast(DataDictionary.get(code).getLabel());
					}

				});
	}

	/**
	 * 推荐菜listView
	 */
	private void initListView() {
		// 添特色
		initGridView(facilitiesList);
		// The header is added before setAdapter; older platform versions accept ListView header
		// views only in that order.
		roomListView.addHeaderView(headView);
		shopAdpater = new ShopAdpater(this, shops);
		roomListView.setAdapter(shopAdpater);
	}

	/**
	 * 电器设施GridView适配器
	 * 
	 * @param facilitiesList
	 */
	private void initGridView(List<Facility> facilitiesList) {
		gridViewAdapter = new GridViewAdapter(this, facilitiesList);
		gridview.setAdapter(gridViewAdapter);
		ViewGroup.LayoutParams params = gridview.getLayoutParams();
		// This updates gridHeight, so it must run before the height is read on the next line.
		this.setHeight(facilitiesList.size());
		params.height = gridHeight;
		gridview.setLayoutParams(params);
	}

	/**
	 * 控制GridView高度
	 * @param h
	 */
	private void setHeight(int h){
		/*刷新Gridview高度*/
		int shang;
		int yushu;
		// The height is one 120 px row for each started group of three items. For 7 items shang is
		// 2 and yushu is 1, giving (2+1)*120 = 360; 6 items give 240 and 2 items give 120. With 0
		// items gridHeight is left unchanged.
		shang = h / 3;//商
		yushu = h % 3;
		if(h>0){
			if(shang==0){
				gridHeight = 120;
			}else{
				if(yushu==0){
					gridHeight = shang*120;
				}else {
					gridHeight = (shang+1)*120;
				}
			}
		}
	}
	@Override
	protected void initViews() {
		titleBarBack = (LinearLayout) findViewById(R.id.titleBarBack);
		titleBarCenterText = (TextView) findViewById(R.id.titleBarCenterText);
		titleBarRightText = (TextView) findViewById(R.id.titleBarRightText);
		titleBarCenterText.setText("详情");
		titleBarRightText.setVisibility(View.GONE);
		roomListView = (ListView) findViewById(R.id.roomListView);
		headView = LayoutInflater.from(this).inflate(
				R.layout.circum_specialty_info_head, null);
		// 以下是头部视图
		circumViewPager = (AutoScrollViewPager) headView.findViewById(R.id.circumViewPager);
		pagerItem = (LinearLayout) headView.findViewById(R.id.viewpagerItem);
		houseName = (TextView) headView.findViewById(R.id.houseName);
		houseAddress = (TextView) headView.findViewById(R.id.houseAddress);
		phone = (TextView) headView.findViewById(R.id.phone);
		detail = (TextView) headView.findViewById(R.id.tvdetail);
		price = (TextView) headView.findViewById(R.id.price);
		dprice = (TextView) headView.findViewById(R.id.dprice);
		// Adds the strike-through flag while keeping the existing paint flags, so the original
		// price shows crossed out.
		price.getPaint().setFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 删除线
		price.setText(Price);
		dprice.setText(DiscountPrice);
		gridview = (GridView) headView.findViewById(R.id.gridview);

	}

	@Override
	protected void initEvents() {
		titleBarBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleBarBack:
			finish();
			this.closeActivityAnimation();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (circumViewPager != null) {
			// Stops the auto scroll started in initViewPager.
			circumViewPager.stopAutoScroll();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
