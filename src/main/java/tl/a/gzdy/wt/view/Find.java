/*
 * Runs a discovery screen that combines an intro video player, two lists loaded from the server,
 * and buttons that open category screens. onCreate binds the views, wires the click handlers,
 * reads stored coordinates into startLatitude and startLngitude, then sends two strategyList
 * requests that differ only in their TYPE value. Each success callback fills its own SimpleMode
 * list and only then builds that list's adapter, so both lists stay empty until their responses
 * arrive. Tapping a list row opens FindDetail with the row's id and detail. tv1 to tv9 open
 * LikeFoodActivity with a numeric type and the stored coordinates, while Player drives the video
 * on the SurfaceView.
 */
package tl.a.gzdy.wt.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.adapter.FindListAdapter;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.DataDictionary;
import tl.a.gzdy.wt.core.SystemSettings;
import tl.a.gzdy.wt.domain.SimpleMode;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.utils.CreateNewFile;
import tl.a.gzdy.wt.utils.beans.BeanUtils;
import tl.a.gzdy.wt.view.custom.MyScrollView;
import tl.a.gzdy.wt.view.custom.MyScrollView.OnScrollListener;

public class Find extends BaseFragmentActivity implements OnClickListener,OnScrollListener {
	
	private SurfaceView surfaceView;
	private Player player;
	/**
	 * The video address is built from the server root, but nothing is fetched until the play
	 * button hands it to Player.playUrl.
	 */
	private String path = Constants.SERVER_PATH + "/update/intro.mp4";
	private ListView merchants_listview;
	private ListView follow_team_listview;
	private LinearLayout lv_food;
	private FindListAdapter listAdapter;
	/**
	 * Rows from each server response are appended here, and the row click listeners index these
	 * lists by adapter position.
	 */
	private List<SimpleMode> merchantModes = new ArrayList<SimpleMode>();
	private List<SimpleMode> followTeamModes = new ArrayList<SimpleMode>();
	private TextView busStationText,parkingText,gasStationText,bankText,toiletText,supermarketText,hospitalText,drugstoreText,internetBarText;
	private LinearLayout lv_buy;
	private LinearLayout lv_hotel;
	private LinearLayout lv_left;
	private LinearLayout lv_right;
	private LinearLayout lv_right2;
	private TextView titleBarCenterText;
	private LinearLayout titleBarBack;
	private MyScrollView scrollViewFind;
	/**
	 * Both heights are captured in onWindowFocusChanged, after layout has measured the views.
	 */
	private int findRelativeHeight;
	private int titlebarHeight;
	private RelativeLayout findRelative;
	/**
	 * Stays 0.0 when no stored value exists, and is sent as the first element of the location
	 * extra, with longitude second.
	 */
	private double startLatitude;
	private double startLngitude;
	private ImageView bg_imageView;
	private SeekBar skbProgress;
	private ImageView btnPlayUrl;
	private LinearLayout moreMerchants;
	private LinearLayout moreFollow;
	private FrameLayout titlebar;
	private TextView titleMessage;
	private ImageView pauseButton;
	private ImageView playButton;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getApplicationManager().addActivity(this);
		setContentView(R.layout.find);
		
		// initViews must run first, because initEvents, the player listeners below and the network
		// callbacks all use the fields it assigns. pauseButton and playButton, for example, are
		// dereferenced further down in this method.
		initViews();
		initEvents();
		location();
		// The two requests are sent back to back, and each callback touches only its own list, so
		// the order of the replies does not matter. listAdapter ends up holding whichever adapter
		// was built last.
		merchants();
		follow_team();
		// The cover image stays up until the play button is pressed.
		bg_imageView.setVisibility(View.VISIBLE);
		titlebar.setVisibility(View.GONE);//标题
		titleMessage.setText("发现");//标题
		surfaceView = (SurfaceView) this.findViewById(R.id.surfaceView1);
		btnPlayUrl = (ImageView) this.findViewById(R.id.btnPlayUrl);
		btnPlayUrl.setVisibility(View.VISIBLE);
		skbProgress = (SeekBar) this.findViewById(R.id.skbProgress);
		skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		// Player is given both the surface to draw on and the seek bar. SeekBarChangeEvent later
		// reaches its mediaPlayer through this field.
		player = new Player(surfaceView, skbProgress);
		btnPlayUrl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bg_imageView.setVisibility(View.GONE);
				btnPlayUrl.setVisibility(View.GONE);
				// Clearing the surface background lets the decoded frames show through instead of
				// a drawable drawn over them.
				surfaceView.setBackgroundResource(0);
				player.playUrl(path);		
			}
		});
		// The pause and play icons swap visibility, so only the one matching the next action is
		// shown.
		pauseButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				player.pause();
				playButton.setVisibility(View.VISIBLE);
				pauseButton.setVisibility(View.GONE);
				
			}
		});
		playButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				player.play();
				playButton.setVisibility(View.GONE);
				pauseButton.setVisibility(View.VISIBLE);		
			}
		});
	}

	@Override
	protected void initViews() {
		titlebar = (FrameLayout)findViewById(R.id.titlebar);
		scrollViewFind = (MyScrollView)findViewById(R.id.scrollViewFind);
		findRelative = (RelativeLayout)findViewById(R.id.findRelative);
		lv_food = (LinearLayout)findViewById(R.id.lv_food);
		lv_buy = (LinearLayout)findViewById(R.id.lv_buy);
		lv_hotel = (LinearLayout)findViewById(R.id.lv_hotel);
		lv_left = (LinearLayout)findViewById(R.id.lv_left);
		lv_right = (LinearLayout)findViewById(R.id.lv_right);
		lv_right2 = (LinearLayout)findViewById(R.id.lv_right2);
		titleMessage = (TextView)findViewById(R.id.titleMessage);//标题
		// The ids qq and ww are used as they stand, and they map to the pause and play icons
		// respectively.
		pauseButton = (ImageView)findViewById(R.id.qq);
		playButton = (ImageView)findViewById(R.id.ww);
		titleBarCenterText = (TextView)findViewById(R.id.titleBarCenterText);
		titleBarBack = (LinearLayout)findViewById(R.id.titleBarBack);
		bg_imageView = (ImageView)findViewById(R.id.bg_imageView);
		merchants_listview = (ListView)findViewById(R.id.merchants_listview);
		follow_team_listview = (ListView)findViewById(R.id.follow_team_listview);
		busStationText = (TextView)findViewById(R.id.tv1);
		parkingText = (TextView)findViewById(R.id.tv2);
		gasStationText = (TextView)findViewById(R.id.tv3);
		bankText = (TextView)findViewById(R.id.tv4);
		toiletText = (TextView)findViewById(R.id.tv5);
		supermarketText = (TextView)findViewById(R.id.tv6);
		hospitalText = (TextView)findViewById(R.id.tv7);
		drugstoreText = (TextView)findViewById(R.id.tv8);
		internetBarText = (TextView)findViewById(R.id.tv9);
		moreMerchants = (LinearLayout)findViewById(R.id.moreMerchants);
		moreFollow = (LinearLayout)findViewById(R.id.moreFollow);
		
	}

	@Override
	protected void initEvents() {
		lv_food.setOnClickListener(this);
		lv_buy.setOnClickListener(this);
		lv_hotel.setOnClickListener(this);
		lv_left.setOnClickListener(this);
		lv_right.setOnClickListener(this);
		lv_right2.setOnClickListener(this);
		titleBarCenterText.setText("发现");
		titleBarBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		busStationText.setOnClickListener(this);
		parkingText.setOnClickListener(this);
		gasStationText.setOnClickListener(this);
		bankText.setOnClickListener(this);
		toiletText.setOnClickListener(this);
		supermarketText.setOnClickListener(this);
		hospitalText.setOnClickListener(this);
		drugstoreText.setOnClickListener(this);
		internetBarText.setOnClickListener(this);
		moreMerchants.setOnClickListener(this);
		moreFollow.setOnClickListener(this);
	}
	/**
	 * 获取位置数据
	 */
	private void location(){
		String lat = SystemSettings.getString(this, "LOCATION_LAT");
		String lng = SystemSettings.getString(this, "LOCATION_LNG");
		
		if(!TextUtils.isEmpty(lng)){
			startLngitude = Double.valueOf(lng);
		}
		if(!TextUtils.isEmpty(lat)){
			startLatitude = Double.valueOf(lat);
		}
	}

	@Override
	public void onClick(View v) {
		// A single local is reused by every case that needs extras, and each case builds a fresh
		// Intent.
		Intent intent ;
		switch (v.getId()) {
		case R.id.moreMerchants://查看更多商家
			startActivity(MerchantsList.class);
			break;
		case R.id.moreFollow://查看更多跟团游
			startActivity(FollowTeamList.class);
			break;
		case R.id.lv_food://美食
			startActivity(CateringActivity.class);
			break;
		case R.id.lv_buy://购物
			startActivity(SpecialtyActivity.class);
			break;
		case R.id.lv_hotel://住宿
			// HouseActivity receives a flag value of "no"; what that value means is decided in
			// HouseActivity.
			intent = new Intent(Find.this, HouseActivity.class);
			intent.putExtra("flag", "no");
			startActivity(intent);
			break;
		// tv1 to tv9 all open LikeFoodActivity and pass a type equal to their digit, so tv4 sends
		// type 4. Each also sends a new two-element array of the latitude and longitude captured
		// in location().
		case R.id.tv1:	
			intent = new Intent(Find.this,LikeFoodActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("location", new double[]{startLatitude,startLngitude});
			startActivity(intent);
			break;
		case R.id.tv2:	
			intent = new Intent(Find.this,LikeFoodActivity.class);
			intent.putExtra("type", 2);
			intent.putExtra("location", new double[]{startLatitude,startLngitude});
			startActivity(intent);
			break;
		case R.id.tv3:	
			intent = new Intent(Find.this,LikeFoodActivity.class);
			intent.putExtra("type", 3);
			intent.putExtra("location", new double[]{startLatitude,startLngitude});
			startActivity(intent);
			break;
		case R.id.tv4:	
			intent = new Intent(Find.this,LikeFoodActivity.class);
			intent.putExtra("type", 4);
			intent.putExtra("location", new double[]{startLatitude,startLngitude});
			startActivity(intent);
			break;
		case R.id.tv5:	
			intent = new Intent(Find.this,LikeFoodActivity.class);
			intent.putExtra("type", 5);
			intent.putExtra("location", new double[]{startLatitude,startLngitude});
			startActivity(intent);
			break;
		case R.id.tv6:	
			intent = new Intent(Find.this,LikeFoodActivity.class);
			intent.putExtra("type", 6);
			intent.putExtra("location", new double[]{startLatitude,startLngitude});
			startActivity(intent);
			break;
		case R.id.tv7:	
			intent = new Intent(Find.this,LikeFoodActivity.class);
			intent.putExtra("type", 7);
			intent.putExtra("location", new double[]{startLatitude,startLngitude});
			startActivity(intent);
			break;
		case R.id.tv8:	
			intent = new Intent(Find.this,LikeFoodActivity.class);
			intent.putExtra("type", 8);
			intent.putExtra("location", new double[]{startLatitude,startLngitude});
			startActivity(intent);
			break;
		case R.id.tv9:	
			intent = new Intent(Find.this,LikeFoodActivity.class);
			intent.putExtra("type", 9);
			intent.putExtra("location", new double[]{startLatitude,startLngitude});
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	
	/**
	 * 商家列表
	 */
	private void merchants() {
		Map<String, String> params = new HashMap<String, String>(); //参数列表 字典
		params.put("cmd", "strategyList");
		params.put("TYPE",DataDictionary.DD20021001.getValue().toString());
		send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params, new CallBack(JSONArray.class) {

			@Override
			public void onSuccess(Object result) {
				JSONArray jsonArray=(JSONArray)result;
				for(int i=0;i<jsonArray.length();i++){
					try {
						// BeanUtils.json2Bean maps each element object onto a new SimpleMode,
						// which is appended in response order.
						SimpleMode find = BeanUtils.json2Bean(SimpleMode.class, jsonArray.getJSONObject(i));
						merchantModes.add(find);
					} catch (JSONException e) {
						e.printStackTrace();
						dialog.dismiss();
						showShortToast("数据加载失败!");
						finish();
					}
				}
				initMerchantsListView();

			}

			@Override
			public void onFailure(Integer code) {

				// The failure code is turned into user text through its DataDictionary label. The
				// list view gets no adapter in this case.
				showShortToast(DataDictionary.get(code).getLabel());
			}

		});
	}
	
	/**
	 * 跟团游
	 */
	private void follow_team() {
		Map<String, String> params = new HashMap<String, String>(); //参数列表 字典
		params.put("cmd", "strategyList");
		params.put("TYPE",DataDictionary.DD20021002.getValue().toString()); 
		send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params, new CallBack(JSONArray.class) {

			@Override
			public void onSuccess(Object result) {
				JSONArray jsonArray=(JSONArray)result;
				for(int i=0;i<jsonArray.length();i++){
					try {
						SimpleMode find = BeanUtils.json2Bean(SimpleMode.class, jsonArray.getJSONObject(i));
						followTeamModes.add(find);
					} catch (JSONException e) {
						e.printStackTrace();
						dialog.dismiss();
						showShortToast("数据加载失败!");
						finish();
					}
				}
				initFollowTeamListView();
			}

			@Override
			public void onFailure(Integer code) {

				showShortToast(DataDictionary.get(code).getLabel());
			}

		});
	}
	/**
	 * 初始化商家列表面参数
	 */
	private void initMerchantsListView(){
		if(merchantModes.size()==0){
			merchants_listview.setVisibility(View.GONE);
		}
		listAdapter = new FindListAdapter(this,merchantModes);
		merchants_listview.setAdapter(listAdapter);
		merchants_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(Find.this,FindDetail.class);
				// position indexes merchantModes directly, so adapter rows must stay in list order. The
				// detail field is sent as findPhone, which FindDetail shows and dials.
				intent.putExtra("entityId", merchantModes.get(position).id);
				intent.putExtra("findPhone", merchantModes.get(position).detail);
				startActivity(intent);

			}
		});
	}
	/**
	 * 初始化跟团游列表面参数
	 */
	private void initFollowTeamListView(){
		// As with the merchant list, an empty result only hides the view, and row positions index
		// followTeamModes directly.
		if(followTeamModes.size()==0){
			follow_team_listview.setVisibility(View.GONE);
		}
		listAdapter = new FindListAdapter(this,followTeamModes);
		follow_team_listview.setAdapter(listAdapter);
		follow_team_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(Find.this,FindDetail.class);
				intent.putExtra("entityId", followTeamModes.get(position).id);
				intent.putExtra("findPhone", followTeamModes.get(position).detail);
				startActivity(intent);

			}
		});
	}
	/**
	 * 自动下拉到底部
	 */
	private void toButtom(){
		// Posting defers fullScroll until after the pending layout pass, so the scroll reaches the
		// real bottom of the measured content.
		scrollViewFind.post(new Runnable() {  
    		      
            @Override  
            public void run() {  
            	scrollViewFind.fullScroll(ScrollView.FOCUS_DOWN);  
            }  
        });  
	}

	/**
	 * ScrollView 滚动监听
	 */
	@Override
	public void onScroll(int scrollY) {
		
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Heights are read only when focus is gained, because getHeight returns 0 before the view
		// has been laid out.
		if(hasFocus){
			findRelativeHeight = findRelative.getHeight();
			titlebarHeight =titlebar.getHeight();
		}
	}

	
	/**
	 * Converts the bar position into a playback position and seeks once, when the drag ends.
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		/**
		 * Holds the latest target position between a progress change and the release of the thumb.
		 * It is also updated when fromUser is false.
		 */
		int progress;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// The position is scaled from bar units to duration units. With a max of 100, a
			// duration of 200000 and a progress of 25, this gives 25 * 200000 / 100 = 50000.
			// Multiplying before dividing keeps integer precision.
			this.progress = progress * player.mediaPlayer.getDuration()
					/ seekBar.getMax();

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// seekTo()的参数是相对与影片时间的数字，而不是与seekBar.getMax()相对的数字
			player.mediaPlayer.seekTo(progress);
		}
	}
}
