/*
 * Drives the home screen. onCreate inflates the scrolling content into an elastic scroll view,
 * binds widgets and click handlers, then starts three independent requests: weather, an optional
 * auto-login with stored credentials, and the home data feed. The home data response fills the
 * banner items, up to three activity tiles, and two lists of shared notes and photo albums. The
 * first successful response builds the auto-scrolling banner pager with its dot indicators; later
 * responses from pull-to-refresh reload only the lists and the tiles. Clicks on grid icons, tiles,
 * banners and list rows each open another screen, and back must be pressed twice within two
 * seconds to finish.
 */
package tl.a.gzdy.wt.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.adapter.AlbumAdapter;
import tl.a.gzdy.wt.adapter.AutoPagerAdapter;
import tl.a.gzdy.wt.adapter.ShareAdapter;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.DataDictionary;
import tl.a.gzdy.wt.core.SystemSettings;
import tl.a.gzdy.wt.domain.AppListItem;
import tl.a.gzdy.wt.domain.SimpleMode;
import tl.a.gzdy.wt.domain.User;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.net.NetWorkConnection;
import tl.a.gzdy.wt.scanner.CaptureActivity;
import tl.a.gzdy.wt.utils.CreateNewFile;
import tl.a.gzdy.wt.utils.ImageHelper;
import tl.a.gzdy.wt.utils.ImageTool;
import tl.a.gzdy.wt.utils.LruCacheHelper;
import tl.a.gzdy.wt.utils.beans.BeanUtils;
import tl.a.gzdy.wt.view.custom.AutoScrollViewPager;
import tl.a.gzdy.wt.view.custom.ElasticScrollView;
import tl.a.gzdy.wt.view.custom.RefreshLayout;

/**
 * The activity itself is the click, scroll, refresh and load listener, so every listener
 * registered in initEvents routes back to methods of this class.
 */
public class HomePager extends BaseFragmentActivity implements View.OnClickListener,
		ElasticScrollView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener{

	private ElasticScrollView homeScrollView;
	private ImageView home_food, home_stay, home_car, home_view, home_beauty, home_ktv,
			home_travel, home_game,home_image1, home_image2,home_image3;//首页九宫格
	private AutoScrollViewPager viewpager;
	private TextView tv_weather, viewPagerText,Et_search;
	private ImageView img_weather;
	private FrameLayout titlebar;
	private int counter = 0;
	private int viewPagerHeight;
	private int titlebarHeight;
	/**
	 * Counts home responses that built the banner pager. It becomes 1 after the first one, so
	 * initViewPager runs at most once per activity instance.
	 */
	private int viewPagerLoaded = 0;
	/**
	 * Filled from the homeScenic array of the home response; only the first five items become
	 * banner pages.
	 */
	private List<AppListItem> aliScenics = new ArrayList<AppListItem>();//轮播的实体类
	/**
	 * These three tile items stay null until a response carries enough activities, so the click
	 * handlers and initActivity check them for null first.
	 */
	private AppListItem aliActivitiesLeft;//幻灯片左边
	private AppListItem aliActivitiesRightTop;//幻灯片右一
	private AppListItem aliActivitiesRightBottm;//幻灯片右二
	/**
	 * Replaced by the first response's list and then refilled in place, so the adapter and the row
	 * click handler index the same list object.
	 */
	private List<AppListItem> shareNotes = new ArrayList<AppListItem>();//存放最新的文章的实体类
	private List<AppListItem> sharePhotos = new ArrayList<AppListItem>();//存放最新的图集的实体类
	private ImageView [] image;//指示标的图片资源
	private ShareAdapter allshareAdapter;//分享列表的适配器
	private AlbumAdapter albumAdapter;//图集列表的适配器
	/**
	 * Pages given to AutoPagerAdapter: either one placeholder image or up to five banner images.
	 */
	private List<View> views = new ArrayList<View>();//接收viewpager上的view
	private AutoPagerAdapter autoPagerAdapter;
	private ListView share_list,picture_list;//说明列表
	private View homePagerContent;
	private List<SimpleMode> scenics=new ArrayList<SimpleMode>();
	private double startLatitude,startLngitude;
	private RefreshLayout swipeLayout;
	private LinearLayout lv_left,lv_right,lv_right2,viewPagerItem,one,two;
	private LinearLayout three,morePic,moreShare;
	private RelativeLayout viewpagerRelative;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_pager);
		// The content is inflated without a parent and inserted into the scroll view at index 1.
		// Widgets inside it must be looked up through homePagerContent rather than the activity.
		homePagerContent = LayoutInflater.from(this).inflate(R.layout.home_pager_item, null);
		homeScrollView = (ElasticScrollView) findViewById(R.id.homeScrollView);
		homeScrollView.addChild(homePagerContent,1);
		// initViews must run before initEvents, because listeners are attached to the fields it
		// assigns.
		initViews();// 拿到控件且初始化控件

		initEvents();// 初始化控件的事件以补充控件的功能
		// The three requests do not wait for each other. Fields filled by their callbacks, such as
		// the activity tiles, stay null until the home response arrives.
		initWearthInfo();//获取天气情况
		checkLogin();// 检查是否已经登陆，若登陆就发起自动登陆获取到user进入缓存
		getHomeData();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void initViews() {
		home_food = (ImageView) homePagerContent.findViewById(R.id.home_food);
		home_stay = (ImageView) homePagerContent.findViewById(R.id.home_stay);
		home_car = (ImageView) homePagerContent.findViewById(R.id.home_car);
		home_view = (ImageView) homePagerContent.findViewById(R.id.home_view);
		home_beauty = (ImageView) homePagerContent.findViewById(R.id.home_beauty);
		home_ktv = (ImageView) homePagerContent.findViewById(R.id.home_ktv);
		home_travel = (ImageView) homePagerContent.findViewById(R.id.home_travel);
		home_game = (ImageView) homePagerContent.findViewById(R.id.home_game);
		viewpager = (AutoScrollViewPager) homePagerContent.findViewById(R.id.viewpager);
		tv_weather = (TextView) homePagerContent.findViewById(R.id.tv_weather);
		img_weather = (ImageView) homePagerContent.findViewById(R.id.img_weather);
		viewPagerText = (TextView) homePagerContent.findViewById(R.id.viewPagerText);
		viewPagerItem = (LinearLayout) homePagerContent.findViewById(R.id.viewPagerItem);
		viewpagerRelative = (RelativeLayout)homePagerContent.findViewById(R.id.viewpagerRelative);
		// The title bar, its buttons, the search field and the refresh container belong to the
		// activity layout rather than the inflated content, so they are found on the activity.
		titlebar = (FrameLayout) findViewById(R.id.titlebar);
		lv_left =(LinearLayout) findViewById(R.id.lv_left);
		lv_right = (LinearLayout)findViewById(R.id.lv_right);
		lv_right2 = (LinearLayout)findViewById(R.id.lv_right2);
		Et_search = (TextView) findViewById(R.id.Et_search);
		one = (LinearLayout) findViewById(R.id.one);
		two = (LinearLayout) findViewById(R.id.two);
		three = (LinearLayout) findViewById(R.id.three);
		share_list = (ListView) homePagerContent.findViewById(R.id.share_list);
		picture_list = (ListView) homePagerContent.findViewById(R.id.picture_list);
		home_image1 = (ImageView)homePagerContent.findViewById(R.id.home_image1);
		home_image2 = (ImageView)homePagerContent.findViewById(R.id.home_image2);
		home_image3 = (ImageView)homePagerContent.findViewById(R.id.home_image3);
		morePic = (LinearLayout) homePagerContent.findViewById(R.id.morePic);
		moreShare = (LinearLayout) homePagerContent.findViewById(R.id.moreShare);
		swipeLayout = (RefreshLayout) findViewById(R.id.swipe_container);
		swipeLayout.setColorSchemeResources(R.color.color_bule2,
				R.color.color_bule, R.color.color_bule2,
				R.color.color_bule3);

	}

	@Override
	protected void initEvents() {
		home_food.setOnClickListener(this);
		home_stay.setOnClickListener(this);
		home_car.setOnClickListener(this);
		home_view.setOnClickListener(this);
		home_beauty.setOnClickListener(this);
		home_ktv.setOnClickListener(this);
		home_travel.setOnClickListener(this);
		home_game.setOnClickListener(this);
		homeScrollView.setOnScrollListener(this);//添加滚动的监听
		lv_left.setOnClickListener(this);
		lv_right.setOnClickListener(this);
		lv_right2.setOnClickListener(this);
		Et_search.setOnClickListener(this);
		one.setOnClickListener(this);
		two.setOnClickListener(this);
		three.setOnClickListener(this);
		home_image1.setOnClickListener(this);
		home_image2.setOnClickListener(this);
		home_image3.setOnClickListener(this);
		morePic.setOnClickListener(this);
		moreShare.setOnClickListener(this);
		// The row position indexes shareNotes directly; this list is also the adapter's backing
		// list, so rows and ids stay aligned.
		share_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent =new Intent(HomePager.this,ShareDetails.class);
				intent.putExtra("appListId",shareNotes.get(position).id);
				startActivity(intent);
			}
		});
		// Same scheme as the share list, using sharePhotos, which backs albumAdapter.
		picture_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(HomePager.this,AlbumDetails.class);
				intent.putExtra("appListId",sharePhotos.get(position).id);
				startActivity(intent);
			}
		});
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setOnLoadListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each clickable id opens one screen. Some pass an extra that the target screen reads,
		// such as flag, function, dangjiyou or qrinfo.
		switch (v.getId()) {
			case R.id.one://个人信息
				startActivity(PersonalActivity.class);
				break;
			case R.id.two://签到
				// Sign-in needs a current user. Without one, a toast is shown and the login screen
				// opens instead.
				if(getApplicationManager().getCurUser()==null){
					showShortToast("你还没有登陆，登陆后即可进行签到");
					startActivity(LoginActivity.class);
				}else{
					startActivity(SignIn.class);
				}
				break;
			case R.id.three://周边
				startActivity(Find.class);
				break;
			case R.id.home_food:
				startActivity(CateringActivity.class);
				break;
			case R.id.home_stay:
				Intent houseIntent = new Intent(this, HouseActivity.class);
				houseIntent.putExtra("flag", "no");
				startActivity(houseIntent);
				break;
			case R.id.home_car:
				startActivity(TripMode.class);
				break;
			case R.id.home_view:
				Intent scenicIntent = new Intent(this, AllScenicActivity.class);
				scenicIntent.putExtra("function", "scenicInfo");
				startActivity(scenicIntent);
				break;
			case R.id.home_travel://特产
				startActivity(SpecialtyActivity.class);
				break;
			case R.id.home_game:
				startActivity(RelaxationActivity.class);
				break;
			case R.id.home_beauty:
				startActivity(StrategyListActivity.class);
				break;
			case R.id.home_ktv:
				startActivity(MyPlay.class);
				break;
			case R.id.home_image1://广告图片
				if (aliActivitiesLeft == null) {//首页数据未到或活动不足三个
					break;
				}
				Intent adjyIntent=new Intent(this,DangJiYou.class);
				adjyIntent.putExtra("dangjiyou",aliActivitiesLeft.id);
				startActivity(adjyIntent);
				break;
			case R.id.home_image2://广告图片
				if (aliActivitiesRightTop == null) {//首页数据未到或活动不足三个
					break;
				}
				Intent bdjyIntent=new Intent(this,DangJiYou.class);
				bdjyIntent.putExtra("dangjiyou",aliActivitiesRightTop.id);
				startActivity(bdjyIntent);
				break;
			case R.id.home_image3:
				if (aliActivitiesRightBottm == null) {//首页数据未到或活动不足三个
					break;
				}
				Intent cdjyIntent=new Intent(this,DangJiYou.class);
				cdjyIntent.putExtra("dangjiyou",aliActivitiesRightBottm.id);
				startActivity(cdjyIntent);
				break;
			case R.id.moreShare:
				startActivity(Share.class);
				break;
			case R.id.morePic://更多图集
				startActivity(AlbumCollection.class);
				break;
			case R.id.lv_left://掌上小导
				startActivity(tl.a.gzdy.wt.map.OverlayActivity.class);
				break;
			case R.id.Et_search:
				startActivity(SearchActivity.class);
				break;
			case R.id.lv_right:
				Intent scanIntent = new Intent(this, CaptureActivity.class);
				// The qrinfo extra tells the scanner screen it was opened from the home page.
				scanIntent.putExtra("qrinfo","homepager");
				startActivity(scanIntent);
				break;
			case R.id.lv_right2:
				startActivity(CallPhoneActivity.class);
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Auto-scroll restarts each time the screen returns to the foreground. The stored
		// isShowNoti flag is also cleared on every resume.
		if (viewpager != null) {
			viewpager.startAutoScroll();
		}
		SystemSettings.putBoolean(getApplicationContext(), "isShowNoti", false);
	}

	/**
	 * Posts cmd=getHomeData and expects a JSONObject. The arrays are parsed in order: homeScenic,
	 * homeActivities, homeShareNote, homeSharePhoto. A missing key throws JSONException after the
	 * earlier steps have already stored their data.
	 */
	private void getHomeData() {
		Map<String ,String> params = new HashMap<String ,String>();
		params.put("cmd","getHomeData");
		send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params, new CallBack(JSONObject.class) {
			@Override
			public void onSuccess(Object result) {
				JSONObject jsonObject = (JSONObject) result;
				try {
					JSONArray homeScenicArray = jsonObject.getJSONArray("homeScenic");
					for(int i = 0 ; i < homeScenicArray.length() ; i++){
						AppListItem appListItem = BeanUtils.json2Bean(AppListItem.class , homeScenicArray.getJSONObject(i));
						aliScenics.add(appListItem);
					}

					JSONArray homeActivitiesArray = jsonObject.getJSONArray("homeActivities");
					// Each tile slot is filled only when the array is long enough. For example,
					// with two activities, Left and RightTop are set, and RightBottm keeps its
					// previous value, which is null on the first load.
					if(homeActivitiesArray.length() > 0){
						aliActivitiesLeft  = BeanUtils.json2Bean(AppListItem.class , homeActivitiesArray.getJSONObject(0));


					}
					if(homeActivitiesArray.length() > 1){
						aliActivitiesRightTop  = BeanUtils.json2Bean(AppListItem.class , homeActivitiesArray.getJSONObject(1));
					}
					if(homeActivitiesArray.length() > 2){
						aliActivitiesRightBottm   = BeanUtils.json2Bean(AppListItem.class , homeActivitiesArray.getJSONObject(2));
					}


					// The notes go into a fresh list, which initShareListView either adopts or
					// copies into the existing one.
					List<AppListItem> aliShareNote = new ArrayList<AppListItem>();
					JSONArray homeShareNote = jsonObject.getJSONArray("homeShareNote");
					for(int i = 0 ; i < homeShareNote.length() ; i++){
						AppListItem appListItem = BeanUtils.json2Bean(AppListItem.class , homeShareNote.getJSONObject(i));
						aliShareNote.add(appListItem);
					}
					initShareListView(aliShareNote);

					List<AppListItem> aliSharePhoto = new ArrayList<AppListItem>();
					JSONArray homeSharePhoto = jsonObject.getJSONArray("homeSharePhoto");
					for(int i = 0 ; i < homeSharePhoto.length() ; i++){
						AppListItem appListItem = BeanUtils.json2Bean(AppListItem.class , homeSharePhoto.getJSONObject(i));
						aliSharePhoto.add(appListItem);
					}
					initSharePhotoListView(aliSharePhoto);
					// The first response builds the pager, which also loads the tiles when all
					// three exist. Later responses skip the pager and only reload the tiles.
					if(viewPagerLoaded == 0){
						initViewPager();
						viewPagerLoaded++;
					}else {
						if(aliActivitiesLeft != null && aliActivitiesRightTop != null && aliActivitiesRightBottm != null){
							initActivity();
						}
					}

				} catch (JSONException e) {
					// A malformed response closes the home screen after the toast.
					e.printStackTrace();
					showShortToast("数据加载失败!");
					finish();
				}


			}

			@Override
			public void onFailure(Integer code) {
				// The failure code is looked up in DataDictionary and its label is shown.
				showShortToast(DataDictionary.get(code).getLabel());
			}
		});
	}

	/**
	 * 请求天气访问接口，获取天气信息返回界面显示
	 * */
	private void initWearthInfo() {

		// The response is read as data.city[0].days.day[0], where t1 is the high, t2 the low and
		// s2 the condition text.
		NetWorkConnection.NetWorkGetConnection("http://platform.sina.com.cn/weather/forecast?app_key=YOUR_APP_KEY&city=赣州&startday=0&lenday=1&format=json&auth_type=uuid&auth_value=0123456789012345&callback=?",

		new RequestCallBack<Object>() {
			@SuppressLint("InlinedApi")
			@Override
			public void onSuccess(ResponseInfo<Object> info) {
				String t1, t2, s2;
				try {
					JSONObject jsonObject = (new JSONObject(info.result
							.toString())).getJSONObject("data");
					JSONObject days = jsonObject.getJSONArray("city")
							.getJSONObject(0).getJSONObject("days");
					JSONObject day = days.getJSONArray("day").getJSONObject(0);
					t1 = day.getString("t1");// 最高气温
					t2 = day.getString("t2");// 最低气温
					s2 = day.getString("s2");// 天气状况
					// Low comes before high. For example, t2 "12" and t1 "20" give "  12-20 ".
					String result = "  " + t2 + "-" + t1 + " ";

					// The icon follows the first keyword that matches, in this order: sunny,
					// cloudy or overcast, rain, fog, snow. A condition mentioning both cloud and
					// rain gets the cloudy icon. With no match, the icon is left unchanged.
					if (s2.indexOf("晴") != -1) {
						img_weather
								.setImageResource(R.drawable.common_icon_dest_weather_sun);
					} else if (s2.indexOf("云") != -1 || s2.indexOf("阴") != -1) {
						img_weather
								.setImageResource(R.drawable.common_icon_dest_weather_cloudy);
					} else if (s2.indexOf("雨") != -1) {
						img_weather
								.setImageResource(R.drawable.common_icon_dest_weather_rain);
					} else if (s2.indexOf("雾") != -1) {
						img_weather
								.setImageResource(R.drawable.common_icon_dest_weather_fog);
					} else if (s2.indexOf("雪") != -1) {
						img_weather
								.setImageResource(R.drawable.common_icon_dest_weather_snow);
					}
					tv_weather.setText(result);
				} catch (JSONException e) {

					e.printStackTrace();
					// A parse failure shows underlined text asking the user to refresh.
					tv_weather.setText(Html.fromHtml("<u>暂无天气信息,请刷新</u>"));
					showShortToast("天气信息获取失败!");
				}
			}

			@Override
			public void onFailure(HttpException err, String info) {
				tv_weather.setText(Html.fromHtml("<u>暂无天气信息"));
				showShortToast("天气信息获取失败!");
			}
		});

	}

	/**
	 * Auto-login runs only if the stored IS_AUTO_LOGIN flag is true, reusing the stored account
	 * and password.
	 */
	private void checkLogin() {
		if (SystemSettings.getBoolean(this, "IS_AUTO_LOGIN")) {
			String account = SystemSettings.getString(this, "ACCOUNT_VALUE");
			String password = SystemSettings.getString(this, "PASSWORD_VALUE");
			login(account, password);
		}
	}

	/**
	 * On success, a User is built from the response, the password argument is set on it, and it
	 * becomes the current user. The account, password, auto-login flag, icon and nickname are then
	 * written back to settings. On failure only a toast is shown, and stored values stay as they
	 * were.
	 */
	private void login(final String username, final String password) {
		Map<String ,String> params = new HashMap<String ,String>();
		params.put("cmd","login");
		params.put("ACCOUNT_VALUE", username);
		params.put("PASSWORD_VALUE", password);
		send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params, new CallBack(JSONObject.class) {
			@Override
			public void onSuccess(Object result) {
				System.out.println("登录成功: " + result.toString());
				User user = BeanUtils.json2Bean(User.class, (JSONObject)result);
				user.password = password;

				getApplicationManager().setCurUser(user);
				SystemSettings.putString(HomePager.this, "ACCOUNT_VALUE", username);
				SystemSettings.putString(HomePager.this, "PASSWORD_VALUE", password);
				SystemSettings.putBoolean(HomePager.this, "IS_AUTO_LOGIN", true);
				SystemSettings.putString(HomePager.this, "ICON", user.icon);
				SystemSettings.putString(HomePager.this,"NICK_NAME",user.nickName);
			}

			@Override
			public void onFailure(Integer code) {
				showShortToast(DataDictionary.get(code).getLabel());
			}
		});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);
		// Heights are read once the window has focus, when layout has normally been measured.
		// Before layout, getHeight returns 0.
		if (hasFocus) {
			viewPagerHeight = viewpagerRelative.getHeight();
			titlebarHeight = titlebar.getHeight();
		}
	}

	/**
	 * 标题栏背景随滚动变化的监听
	 * */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onScroll(int scrollY) {

		// At scrollY 6 or more, the bar gets a translucent color with alpha 0x99. Below 6 it gets
		// the title_color drawable. Exactly 6 takes the first branch.
		if (scrollY >= 6) {
			titlebar.setBackgroundColor(Color.parseColor("#9900A0E9"));
		}else if(scrollY <= 6){
			titlebar.setBackgroundResource(R.drawable.title_color);
		}
	}

	/**
	 * Back presses counted inside the two-second window that the first press opens.
	 */
	private int backPressCount = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first press sets the count to 1, shows the toast, schedules a reset after 2000 ms,
		// and returns false without calling super, so the default back action is skipped. A second
		// press within that window finishes. For example, presses at 0 and 1500 ms exit, but
		// presses at 0 and 2500 ms each count as a first press.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backPressCount = backPressCount + 1;
			showShortToast("再按一次退出程序!");
			if (backPressCount == 2) {
				finish();
			} else {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						backPressCount = 0;
					}
				}, 2000);
				return false;
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	private void initViewPager() {
		viewpager.removeAllViews();
		// The requested image size uses the pager's current height and the screen width capped at
		// 700. A 1080-wide screen asks for 700 by the pager height.
		int height = viewpager.getHeight(); // 顶部广告栏的高度，这是与UI设计有关
		int width = mScreenWidth;
		if (width > 700) {
			width = 700;
		}
		System.out.println("viewpager height  : " + height
				+ "ViewPager  width : " + mScreenWidth);

		int bannerCount = aliScenics.size();
		// With no banner items, one placeholder page with the bg drawable is shown.
		if (bannerCount <= 0) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setBackgroundResource(R.drawable.bg);
			views.add(imageView);
		}

		// At most five banner pages are built, however many items arrive.
		if (bannerCount > 5) {
			bannerCount = 5;
		}
		if (bannerCount == 1) {
			viewPagerText.setText(aliScenics.get(0).title);
		}
		for (int i = 0; i < bannerCount; ++i) {
			final AppListItem banner = aliScenics.get(i);
			String urlPath = ImageHelper.getImageLoaderUrl(
					banner.icon,
					width, height);
			// The URL's hashCode is both the memory cache key and the file name under SAVE_PATH,
			// so the same URL maps to the same saved file.
			final String key = String.valueOf(urlPath.hashCode());
			final ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			final String path = Constants.SAVE_PATH+urlPath.hashCode();
			final File file = new File(path);
			// Without a saved file, the image is saved to path and shown through ImageLoader. With
			// a saved file, a background task decodes it into the LRU cache, and the UI thread
			// then sets it on the view.
			if (file.exists() == false) {
				ImageHelper.saveImage(this, urlPath, path);
				ImageLoader.getInstance().displayImage(urlPath,imageView, options);
			} else {
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						// The file is decoded and cached only when ImageHelper.smallBitmap returns
						// non-null for it. Otherwise the cache lookup below misses.
						if (key != null && ImageHelper.smallBitmap(HomePager.this, path) != null) {
							LruCacheHelper.getInstance().addBitmapToMeoryCache(key, BitmapFactory.decodeFile(path));
						}
						return null;
					}
					@Override
					protected void onPostExecute(Void result) {
						super.onPostExecute(result);
						Bitmap bitmap = LruCacheHelper.getInstance().getBitmapFromMeoryCache(key);
						if (bitmap != null) {
							System.out.println("viewpager内存加载图片...");
							imageView.setImageBitmap(bitmap);
						} else {
							// On a cache miss, the bg drawable is decoded and cached under the
							// fixed key "key", then shown in place of the banner.
							Bitmap resultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg);
							LruCacheHelper.getInstance().addBitmapToMeoryCache("key", resultBitmap);
							imageView.setImageBitmap(LruCacheHelper.getInstance().getBitmapFromMeoryCache("key"));
						}
					}
				}.execute();
			}
			views.add(imageView);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Banner taps open details only when the network is available; otherwise a
					// toast is shown.
					if (!netWorkHelper.isNetworkAvailable()) {
						showShortToast("网络不可用,请先开启网络连接!");
					} else {
						bannerBehavior(banner);
					}
				}
			});
		}
		// Dots are added only for more than one page, one per page, all starting in the disabled
		// style.
		if (views.size() > 1) {
			for (int i = 0; i < views.size(); i++) {
				ImageView imageView = new ImageView(this);
				imageView.setBackgroundResource(R.drawable.orderdish_food_count_disable);
				viewPagerItem.addView(imageView);
			}
		}
		autoPagerAdapter = new AutoPagerAdapter(views);
		viewpager.setAdapter(autoPagerAdapter);
		// Pages advance every 5000 ms.
		viewpager.startAutoScroll(5000);
		if (!aliScenics.isEmpty()) {
			viewPagerText.setText(aliScenics.get(0).title);
		}
		// setFirst does nothing when there are no dots, for example with a single page.
		setFirst(0);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// All dots are reset, then the selected one is highlighted. The caption shows the
				// banner at the same position, because pages were added in aliScenics order.
				reset();
				setFirst(position);
				viewPagerText.setText(aliScenics.get(position).title);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Tiles load only when all three activities exist, since initActivity reads every one of
		// them.
		if(aliActivitiesLeft != null && aliActivitiesRightTop != null && aliActivitiesRightBottm != null){
			initActivity();
		}
	}

	/**
	 * Each tile's layout params give the width and height used to request a sized image URL.
	 * Callers must ensure all three activity items are non-null.
	 */
	private void initActivity(){
		int width1= home_image1.getLayoutParams().width;
		int height1 = home_image1.getLayoutParams().height;
		String ur1 = ImageHelper.getImageLoaderUrl(aliActivitiesLeft.icon,width1,height1);

		int width2= home_image2.getLayoutParams().width;
		int height2 = home_image2.getLayoutParams().height;
		String ur2 = ImageHelper.getImageLoaderUrl(aliActivitiesRightTop.icon,width2,height2);

		int width3= home_image3.getLayoutParams().width;
		int height3 = home_image3.getLayoutParams().height;
		String ur3 = ImageHelper.getImageLoaderUrl(aliActivitiesRightBottm.icon,width3,height3);

		ImageTool.cacheImage(this,home_image1, ur1);
		ImageTool.cacheImage(this,home_image2, ur2);
		ImageTool.cacheImage(this,home_image3, ur3);


	}

	protected void bannerBehavior(AppListItem banner) {


		// A banner without an id does nothing when tapped.
		if(banner.id!= null) {
			Intent intent = new Intent(this, ScenicInfoActivity.class);
			intent.putExtra("entityId",banner.id);
			startActivity(intent);
		}

	}

	/**
	 * The position must be below the dot count; only the empty case is guarded.
	 */
	private void setFirst(int position) {
		if (viewPagerItem.getChildCount() > 0) {
			((ImageView) viewPagerItem.getChildAt(position))
					.setBackgroundResource(R.drawable.orderdish_food_count);
		}
	}

	private void reset() {
		for (int i = 0; i < viewPagerItem.getChildCount(); i++) {
			((ImageView) viewPagerItem.getChildAt(i))
					.setBackgroundResource(R.drawable.orderdish_food_count_disable);
		}
	}

	/**
	 * The first call adopts the given list as the adapter's data. Later calls clear and refill
	 * that same list, then notify the adapter, so the adapter and the row click handler keep one
	 * reference.
	 */
	private void initShareListView(List<AppListItem> aliShareNote){
		if (allshareAdapter == null) {
			shareNotes = aliShareNote;
			allshareAdapter = new ShareAdapter(
					this,
					shareNotes);
			share_list.setAdapter(allshareAdapter);
		} else {
			shareNotes.clear();
			shareNotes.addAll(aliShareNote);
			allshareAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Same adopt-then-refill scheme as initShareListView, for the album list and sharePhotos.
	 */
	private void initSharePhotoListView(List<AppListItem> aliSharePhoto){
		if (albumAdapter == null) {
			sharePhotos = aliSharePhoto;
			albumAdapter = new AlbumAdapter(
					this,
					sharePhotos);
			picture_list.setAdapter(albumAdapter);
		} else {
			sharePhotos.clear();
			sharePhotos.addAll(aliSharePhoto);
			albumAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {
		// After 100 ms the home data is requested again. setRefreshing(false) runs as soon as
		// getHomeData returns, not from its callbacks.
		swipeLayout.postDelayed(new Runnable() {

			@Override
			public void run() {
				getHomeData();
				swipeLayout.setRefreshing(false);
			}
		}, 100);
	}

	@Override
	public void onLoad() {
		// Load-more is acknowledged at once and no further data is fetched.
		swipeLayout.setLoading(false);
	}
}
