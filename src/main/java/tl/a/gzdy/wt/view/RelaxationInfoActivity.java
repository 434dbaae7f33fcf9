/*
 * Shows the details of one relaxation place, identified by the "entityId" extra that onCreate
 * reads into houseId. initViews inflates a header layout and looks up every detail view inside it.
 * relaxationDetails then sends a "relaxationDetails" request carrying that id. On success the
 * callback fills the header texts and builds an auto-scrolling image pager with one indicator dot
 * per page. It also sizes the facility grid and attaches the header to the room ListView.
 * initViews must run before the request, because the callback writes into the header views.
 * onDestroy stops the pager's auto-scroll.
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
import tl.a.gzdy.wt.adapter.GridViewAdapter;
import tl.a.gzdy.wt.adapter.RoomAdapter;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.DataDictionary;
import tl.a.gzdy.wt.domain.Facility;
import tl.a.gzdy.wt.domain.HotelRoom;
import tl.a.gzdy.wt.domain.Relaxation;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.utils.CreateNewFile;
import tl.a.gzdy.wt.utils.ImageHelper;
import tl.a.gzdy.wt.utils.LruCacheHelper;
import tl.a.gzdy.wt.utils.beans.BeanUtils;
import tl.a.gzdy.wt.view.custom.AutoScrollViewPager;

/**
 * 休闲详情
 * 
 * 
 */
public class RelaxationInfoActivity extends BaseFragmentActivity implements View.OnClickListener {
	private AutoScrollViewPager circumViewPager;
	private LinearLayout pagerItem;
	private boolean isAddItem = true;
	private AutoPagerAdapter autoPagerAdapter;
	private LinearLayout titleBarBack ;
	private TextView titleBarCenterText;
	private TextView titleBarRightText;
	private String houseId;
	private ListView roomListView;
	private RoomAdapter roomAdapter;
	private List<HotelRoom>hotelRoomLists=new ArrayList<HotelRoom>();
	private View headView;
	
	private TextView detail;
	private TextView houseName;
	private TextView houseAddress;
	private TextView phone; 
	private TextView price; 
	private TextView dprice;
	private String Price;
	private String DiscountPrice;
	private GridView gridview;
	private GridViewAdapter gridViewAdapter;

	private List<Facility> facilitiesList=new ArrayList<Facility>();
	private int gridHeight=120;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_relaxation_info);

		super.onCreate(savedInstanceState);
		openActivityAnimation();
		getApplicationManager().addActivity(this);
		openActivityAnimation();
		houseId=getIntent().getStringExtra("entityId");
		initViews();
		initEvents();
		relaxationDetails();
	}
	/**
	 * Each image path is prefixed with DATA_PATH to get its URL. If no local copy exists, the
	 * image is saved to disk and displayed through ImageLoader. Otherwise a reduced bitmap of the
	 * saved file is put in the LRU cache and shown from there, falling back to the file URI when
	 * the cache returns null.
	 */
	private void initViewPager(List<String>images) {
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < images.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			final String urlPath = Constants.DATA_PATH + images.get(i);
			// The URL's hashCode serves as both the file name and the cache key, so one URL always
			// maps to the same file and cache entry. The hash can be negative, which puts a minus
			// sign in the file name.
			final String path = Constants.SAVE_PATH + urlPath.hashCode() + ".jpg";
			final String key = String.valueOf(urlPath.hashCode());
			File file = new File(path);
			if (!file.exists()) {
				ImageHelper.saveImage(this, urlPath, path);
				ImageLoader.getInstance().displayImage(urlPath, imageView, options);
			} else {
				LruCacheHelper.getInstance().addBitmapToMeoryCache(key, ImageHelper.smallBitmap(this, path));
				Bitmap bitmap = LruCacheHelper.getInstance().getBitmapFromMeoryCache(key);
				if (bitmap != null) {
					System.out.println("内存加载图片...");
					imageView.setImageBitmap(bitmap);
				} else {
					imageView.setImageURI(Uri.parse(path));
				}
			}
			views.add(imageView);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
		// Indicator dots are added only when there are two or more pages, one dot per page.
		// isAddItem limits this to the first call.
		if (views.size() > 1) {
			for (int i = 0; i < views.size(); i++) {
				ImageView imageView = new ImageView(this);
				imageView.setBackgroundResource(R.drawable.orderdish_food_count_disable);
				if (isAddItem) {
					pagerItem.addView(imageView);
				}
			}
		}
		isAddItem = false;
		autoPagerAdapter = new AutoPagerAdapter(views);
		circumViewPager.setAdapter(autoPagerAdapter);
		circumViewPager.startAutoScroll(2000);
		// Highlights the first dot. With zero dots the guard in setFirst makes this do nothing.
		setFirst(0);
		circumViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				// All dots are greyed first and then the selected one is lit, so only the current
				// page's dot is highlighted.
				reset();
				setFirst(index);
			}

			@Override
			public void onPageScrolled(int position, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	private void setFirst(int position) {
		if (pagerItem.getChildCount() > 0) {
			((ImageView) pagerItem.getChildAt(position)).setBackgroundResource(R.drawable.orderdish_food_count);
		}
	}
	private void reset() {
		for (int i = 0; i < pagerItem.getChildCount(); i++) {
			((ImageView) pagerItem.getChildAt(i)).setBackgroundResource(R.drawable.orderdish_food_count_disable);
		}
	}
	private void relaxationDetails() {
		Map<String, String>params=new HashMap<String, String>();
		params.put("cmd", "relaxationDetails");
		params.put("RELAXATION_ID", houseId);
		send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params, new CallBack(JSONObject.class) {
			@Override
			public void onSuccess(Object result) {
				Relaxation relaxation=BeanUtils.json2Bean(Relaxation.class, (JSONObject)result);
				houseName.setText(relaxation.name);
				houseAddress.setText(relaxation.address);
				phone.setText(relaxation.phone);
				detail.setText(Html.fromHtml(relaxation.detail));
				initViewPager(relaxation.images);
				// The facilities list is replaced before initListView, because the grid's adapter
				// and height are built from this field.
				facilitiesList=relaxation.facilitiesList;
				initListView();
				roomAdapter.notifyDataSetChanged();
			}
			@Override
			public void onFailure(Integer code) {
				showShortToast(DataDictionary.get(code).getLabel());
			}
		});

	}
	/**
	 * The facility grid is filled before the header is attached. The header is added before
	 * setAdapter, an order older Android versions require.
	 */
	private void initListView() {
		
		initGridView( facilitiesList);
		roomListView.addHeaderView(headView);
		roomAdapter=new RoomAdapter(this,hotelRoomLists);
		roomListView.setAdapter(roomAdapter);
	}
	private void initGridView(List<Facility>facilities) {
		gridViewAdapter=new GridViewAdapter(this, facilities);
		gridview.setAdapter(gridViewAdapter);
		ViewGroup.LayoutParams params = gridview.getLayoutParams();
		// setHeight updates gridHeight, which is then copied into the layout params. Leaving out
		// this call would keep the previous height.
		setHeight(facilities.size());
		params.height = gridHeight;
		gridview.setLayoutParams(params);
	}
	
	/**
	 * Gives 120 pixels per row of three cells, rounding up. For example, 7 items give a=2 and b=1,
	 * so the height is 3*120=360. 6 items give 240, and 2 items give a=0 and so 120. With 0 items
	 * gridHeight keeps its previous value, which starts at 120.
	 */
	private void setHeight(int listSize) {
		int a=listSize/3;
		int b=listSize%3;
		if(listSize>0){
			if(a==0){
				gridHeight=120;
			}else if(b==0){
				gridHeight=a*120;
			}else{
				gridHeight=(a+1)*120;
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
		roomListView=(ListView)findViewById(R.id.roomListView);
		// The header is inflated without a parent, and all of its views are looked up inside it
		// rather than in the activity layout.
		headView=LayoutInflater.from(this).inflate(R.layout.circum_relaxation_info_head, null);
		circumViewPager = (AutoScrollViewPager) headView.findViewById(R.id.circumViewPager);
		pagerItem = (LinearLayout) headView.findViewById(R.id.viewpagerItem);
		
		houseName=(TextView)headView.findViewById(R.id.houseName);
		houseAddress=(TextView)headView.findViewById(R.id.houseAddress);
		phone=(TextView)headView.findViewById(R.id.phone);
		detail=(TextView)headView.findViewById(R.id.tvdetail);
		price=(TextView)headView.findViewById(R.id.price);
		dprice=(TextView)headView.findViewById(R.id.dprice);
		// Adds the strike-through flag to the existing paint flags so the original price is shown
		// crossed out.
		price.getPaint().setFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); 
		price.setText(Price);
		dprice.setText(DiscountPrice);
		gridview=(GridView)headView.findViewById(R.id.gridview);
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
			closeActivityAnimation();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers the case where initViews never assigned the pager. Stopping
		// auto-scroll keeps it from running after the screen is gone.
		if (circumViewPager != null) {
			circumViewPager.stopAutoScroll();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
