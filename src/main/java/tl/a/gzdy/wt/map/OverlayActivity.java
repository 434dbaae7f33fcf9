/*
 * Shows points of interest on a Baidu map in five categories (scenic spots, hotels, catering,
 * leisure, specialties) and lets the user switch between them from a pop-up list. Each category
 * has a fetch method that posts a scenicOverView command with that category's entity type, turns
 * the returned JSON array into beans and then calls that category's draw method. A draw method
 * recenters the map on fixed coordinates, adds one marker per bean, fills lists that share the
 * bean list's indices, and registers a marker-click listener that finds the tapped marker by
 * index. showPosition records which category is shown, so initOverlay and resetOverlay can redraw
 * from data already fetched. A location listener saves the first fix to settings, and initViews
 * reads it back on a later start.
 */
package tl.a.gzdy.wt.map;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.navisdk.BaiduNaviManager.OnStartNavigationListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.DataDictionary;
import tl.a.gzdy.wt.core.SystemSettings;
import tl.a.gzdy.wt.domain.Cater;
import tl.a.gzdy.wt.domain.Hotel;
import tl.a.gzdy.wt.domain.Relaxation;
import tl.a.gzdy.wt.domain.Scenic;
import tl.a.gzdy.wt.domain.Specialty;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.utils.CreateNewFile;
import tl.a.gzdy.wt.utils.LocationUtils;
import tl.a.gzdy.wt.utils.beans.BeanUtils;
import tl.a.gzdy.wt.view.BaseFragmentActivity;
import tl.a.gzdy.wt.view.HouseInfoActivity;
import tl.a.gzdy.wt.view.ScenicInfoActivity;

public class OverlayActivity extends BaseFragmentActivity implements View.OnClickListener {
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private InfoWindow mInfoWindow;
	/**
	 * Holds every marker icon made by any draw method. It is never cleared, so each redraw appends
	 * more, and onDestroy recycles all of them at once.
	 */
	private List<BitmapDescriptor> descriptors=new ArrayList<BitmapDescriptor>();
	private LocationClient mLocationClient;
	/**
	 * Fixed coordinates that every draw method centers the map on. Nothing in this class reassigns
	 * them.
	 */
	private double endLatitude =25.865;
	private double endLngitude =114.9402;
	/**
	 * The user's position. initViews loads it from settings when an earlier fix was saved, and the
	 * first fix of this session overwrites it. Both values stay 0.0 until one of those happens.
	 */
	private double startLatitude;
	private double startLngitude;
	private LinearLayout titleBarBack; // 返回
	private TextView titleBarCenterText; // 标题
	private TextView titleBarRightText; // 右侧按钮
	private ImageView showType;
	private LinearLayout selectCollect;
	private ListView collectSelectListView; //弹出列表窗口
	private ArrayAdapter<String> arrayAdapte;
	
	// 设置标志位
	private boolean firstFix = true;
	// 定位监听器
	 BDLocationListener mLocationListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Only the first non-null fix is kept, because firstFix then goes false. Later fixes are
			// ignored, so the navigation start point stays where the user was when the map first
			// located them.
			if( location != null && firstFix) {  
                startLngitude = location.getLongitude(); 
                startLatitude = location.getLatitude();
				// The coordinates are stored as strings under LOCATION_LAT and LOCATION_LNG, so
				// initViews can restore a start point on a later launch before any fix arrives.
				SystemSettings.putString(OverlayActivity.this, "LOCATION_LAT", String.valueOf(startLatitude));
				SystemSettings.putString(OverlayActivity.this, "LOCATION_LNG", String.valueOf(startLngitude));
                firstFix=false;
                
			}
			
		}
	};
	
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, because Android throws if a
		// window feature is requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_overlay);
		super.onCreate(savedInstanceState);
		getApplicationManager().addActivity(this);
		openActivityAnimation();
		// initViews and initEvents run after the layout is set, because both look up views by id.
		// initEvents attaches listeners to the views that initViews found.
		initViews();
		initEvents();
		initLocation();
		//获取地图控件引用  
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.showZoomControls(true);//显示缩放控件  
	    mMapView.showScaleControl(true);//显示比例尺 
		mBaiduMap = mMapView.getMap();
		//设置地图类型
		// 普通地图  ,mBaiduMap是地图控制器对象
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		//设置地图状态，zoomTo : 地图缩放级
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);  
		mBaiduMap.setMapStatus(msu);
		// scenicOverView only starts a request, and its callback draws through init. initOverlay
		// then runs at once with showPosition 0. If no response has arrived yet, scenics is still
		// empty, so it only centers the map and registers the scenic click listener.
		scenicOverView();
		initOverlay();
	}
	
	/**
	 * 定位坐标
	 */
	private void initLocation() {
		// The listener is registered before start, so the fixes reported after the client starts
		// reach mLocationListener.
		mLocationClient = new LocationUtils().getLocationInfos(this);
		//注册监听函数
		mLocationClient.registerLocationListener(mLocationListener);
		mLocationClient.start();
	}
	/**
	 * scenicInfoWindows, scenicMarkers and scenics share indices. init appends a marker and its
	 * info window in the same pass over scenics, so position i in each list refers to the same
	 * spot.
	 */
	private List<InfoWindow> scenicInfoWindows=new ArrayList<InfoWindow>();
	private List<Marker> scenicMarkers=new ArrayList<Marker>();
	private List<Scenic> scenics=new ArrayList<Scenic>();
	/**
	 * Draws the scenic spots held in scenics. Both overlay lists are cleared first so their
	 * indices restart at 0 and match scenics again. The map's existing overlays are not removed
	 * here; the list click handler and resetOverlay clear the map before drawing. With an empty
	 * scenics list the map is still recentered and the listener still registered.
	 */
	protected void init() {
		// 定义地图状态 ，latitude 纬度，longitude 经度 	, 		
	    LatLng ll = new LatLng(endLatitude, endLngitude);	
	    // 设置地图中心点
        MapStatusUpdate  m = MapStatusUpdateFactory.newLatLng(ll);
        mBaiduMap.animateMapStatus(m);
        
        scenicInfoWindows.clear();
        scenicMarkers.clear();
        for(int i=0;i<scenics.size();i++){
        	final Scenic scenic= scenics.get(i);
        	LatLng allLatLng=new LatLng(scenic.lat, scenic.lng);
        	//自定义覆盖物
    		BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.loca);
    		OverlayOptions ooA = new MarkerOptions().position(allLatLng).title(scenic.name).icon(bd).zIndex(9).draggable(true);
    	    //在地图上添加点覆盖物，并返回marker
    		Marker marker = (Marker) mBaiduMap.addOverlay(ooA);
    		
    		//创建InfoWindow展示的view
    		  TextView textView=new TextView(OverlayActivity.this);
    		  // The label shows the spot's name. Tapping it opens ScenicInfoActivity with the
    		  // spot's id, which the listener reads from the final local scenic.
    		  textView.setText(scenic.name);
    		  textView.setTextColor(Color.RED);
    		  textView.setBackgroundResource(R.drawable.comment_expand);
    		  textView.setOnClickListener(new OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				Intent intent =new Intent(OverlayActivity.this, ScenicInfoActivity.class);
    				intent.putExtra("entityId", scenic.id);
    				startActivity(intent);
    				
    			}
    		});
    		  InfoWindow infoWindow=new InfoWindow(textView, allLatLng, 11);
    		  // Each window is shown as soon as it is built. scenicClickListener later swaps in
    		  // the window for whichever marker is tapped.
    		  mBaiduMap.showInfoWindow(infoWindow);
    		  scenicInfoWindows.add(infoWindow);
    		  scenicMarkers.add(marker);
    		  descriptors.add(bd);
        }
       
        //设置 marker 被点击后的监听 
        mBaiduMap.setOnMarkerClickListener(scenicClickListener);
	}
	
	private void initMarkerClickListener() {
	    //对 marker 添加点击相应事件 
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(final Marker marker) {
			    Button button = new Button(getApplicationContext());
			    button.setBackgroundResource(R.drawable.comment_expand);
			    button.setTextColor(Color.BLUE);
				for(int i=0;i<markers.size();i++){
					if (marker == markers.get(0)) {
						button.setText("到那里去.");
	                    button.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								mBaiduMap.hideInfoWindow();
	                    		go();
								
							}
						});

						LatLng ll = marker.getPosition();
						mInfoWindow = new InfoWindow(button, ll, -47);
						mBaiduMap.showInfoWindow(mInfoWindow);
						
					
	                }else {
	                	Intent intent =new Intent(OverlayActivity.this, ScenicInfoActivity.class);
				      intent.putExtra("entityId", scenics.get(i).id);
				      startActivity(intent);
	                	
					}
					
				}
				return false;
			}

			
		});
		
	}

	/**
	 * Requests scenic spots with collectType[0]. On success the list is replaced, not merged:
	 * scenics is cleared and each JSON object is converted. An element that throws JSONException
	 * is skipped and the rest still load. For example, a 3-element array whose second element is
	 * not an object gives 2 scenics, and init draws 2 markers. On failure the label DataDictionary
	 * holds for the response code is shown as a toast.
	 */
	private void scenicOverView() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cmd", "scenicOverView");
		params.put("ENTITY_TYPE", collectType[0]);
		send(Constants.ACCESS_PATH,CreateNewFile.tempFileName(), params, new CallBack(JSONArray.class) {
					@Override
					public void onSuccess(Object result) {
						JSONArray array = (JSONArray) result;
						scenics.clear();
						for(int i=0;i<array.length();i++){
							try {
								Scenic scenic =BeanUtils.json2Bean(Scenic.class, array.getJSONObject(i));
								scenics.add(scenic);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						init();

					}
					@Override
					public void onFailure(Integer code) {
						showShortToast(DataDictionary.get(code).getLabel());
					}
				});
		
	}
	 /**
	  * Compares the tapped marker by reference with each entry in scenicMarkers. On a match it
	  * hides the current info window and shows the one at the same index. A marker that is not in
	  * the list matches nothing, so the tap changes no window.
	  */
	 OnMarkerClickListener scenicClickListener=new OnMarkerClickListener() {
		
		@Override
		public boolean onMarkerClick(final Marker marker) {
			for(int i=0;i<scenicMarkers.size();i++){
				if (marker == scenicMarkers.get(i)) {
					mBaiduMap.hideInfoWindow();
					mBaiduMap.showInfoWindow(scenicInfoWindows.get(i));
					
				}
			}
			return false;
		}
	};

	private void go() {
    	BaiduNaviManager.getInstance().launchNavigator(this,
				startLatitude, startLngitude,
				"", // 起点名称
				endLatitude, endLngitude,
				"", // 终点名称
				2, // 算路方式
				true, // 真实导航
				1,
				new OnStartNavigationListener() {

						// 跳转回调接口，在跳转到导航页面时率先回调此函数。
						@Override
						public void onJumpToNavigator(Bundle configParams) {
								Intent intent = new Intent(OverlayActivity.this, BNavigatorActivity.class);
								intent.putExtras(configParams);
								startActivity(intent);
								
						}
                      // 跳转至在线路书下载
						@Override
						public void onJumpToDownloader() {
								
						}
				});
		
	}
	

	
	/**
	 * clearOverlay 清除地图上所有覆盖物
	 * resetOverlay 清除后重新初始化覆盖物
	 * initOverlay 重画显示着的类别已取到的地点（还没取到时不画）
	 */
	public void initOverlay() {
		// The showPosition values follow the list positions 0 to 4. Any other value draws nothing.
		switch (showPosition) {
		case 0:
			init();
			break;
		case 1:
			initHotel();
			break;
		case 2:
			initCater();
			break;
		case 3:
			initRelaxation();
			break;
		case 4:
			initSpecial();
			break;
		}
	}
	
	
	/**
	 * Calls mBaiduMap.clear(). The bean lists and marker lists are kept, which lets resetOverlay
	 * redraw without a new request.
	 */
	public void clearOverlay(View view){
		mBaiduMap.clear();
	}
	public void resetOverlay(View view){
		// Passing null is fine here because clearOverlay ignores its view argument.
		clearOverlay(null);
		initOverlay();
	}
	
	@Override
	protected void onPause() {
		mMapView.onPause();
		// activity 暂停时同时暂停地图生命周期
		super.onPause();
	}
	
	
	@Override
	protected void onResume() {
		mMapView.onResume();
		// 重启地图
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The icons are recycled only after the map view has been destroyed, once the markers that
		// use them have gone with it.
		mMapView.onDestroy();
		super.onDestroy();
		// 回收 bitmap 资源
		for (int i = 0; i < descriptors.size(); i++) {
			BitmapDescriptor bitmapDescriptor=descriptors.get(i);
			bitmapDescriptor.recycle();
		}
		// mLocationClient is null only if onCreate never reached initLocation. Otherwise location
		// updates stop here.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
	}

	
	/**
	 * Index mapping is 0 scenic, 1 hotel, 2 catering, 3 leisure, 4 specialty. collectArr has a
	 * title for each, and they share the same indices as the list positions.
	 */
	private String[] collectType={DataDictionary.DD20001001.getValue().toString(),DataDictionary.DD20001002.getValue().toString(),DataDictionary.DD20001003.getValue().toString()
			,DataDictionary.DD20001004.getValue().toString(),DataDictionary.DD20001005.getValue().toString()};
 private String[] collectArr={"景点","酒店","餐饮","休闲娱乐","特产"};
	// 显示着的类别
	private int showPosition = 0;
	@Override
	protected void initViews() {
		titleBarBack = (LinearLayout) findViewById(R.id.titleBarBack);
		titleBarCenterText = (TextView) findViewById(R.id.titleBarCenterText);
		titleBarRightText = (TextView) findViewById(R.id.titleBarRightText);
		showType=(ImageView) findViewById(R.id.showType);
		// 设置标题
		titleBarCenterText.setText(collectArr[0]);
		titleBarRightText.setVisibility(View.GONE);
		//获取定位坐标 
		String lat=SystemSettings.getString(OverlayActivity.this, "LOCATION_LAT");
		String lng=SystemSettings.getString(OverlayActivity.this, "LOCATION_LNG");
		if(!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)){
			startLatitude=Double.parseDouble(lat);
			startLngitude=Double.parseDouble(lng);
		
		}
		collectSelectListView=(ListView) findViewById(R.id.collectSelectListView);
		selectCollect=(LinearLayout) findViewById(R.id.selectCollect);
		 // The list adapter is built from collectArr, so item positions are always 0..4. This
		 // keeps collectArr[position] below in range.
		 arrayAdapte=new ArrayAdapter<String>(OverlayActivity.this,android.R.layout.simple_list_item_1,collectArr);
		collectSelectListView.setAdapter(arrayAdapte);
		
	}

	@Override
	protected void initEvents() {
		titleBarBack.setOnClickListener(this);
		showType.setOnClickListener(this); //显示类型
		collectSelectListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Picking an item restores the map and resets mapShown, so the next showType click
				// opens the list again.
				selectCollect.setVisibility(View.INVISIBLE);//隐藏
				mMapView.setVisibility(View.VISIBLE);//显示
				mapShown=true;
				// The map is cleared before the new request starts. The previous category's
				// markers therefore disappear at once, even if the request then fails.
				mBaiduMap.clear();
				// Each case only starts a request. Drawing happens in that request's callback,
				// which calls the matching draw method directly rather than initOverlay.
				switch(position){
				case 0:
					//景点
					scenicOverView();
					break;
				case 1:
					//酒店
					hotelList();
					break;
				case 2:
					//餐饮
					restaurantList();
					break;
					
				case 3:
					//休闲娱乐
					relaxationList();
					break;
				case 4:
					//特产
					specialList();
					break;
					
					default: break;
				}
				// showPosition is set once the request has started. initOverlay and resetOverlay
				// use it to redraw this category from the beans already fetched.
				showPosition = position;
				titleBarCenterText.setText(collectArr[position]);
			}
		});
		
		
	}
	//特产
	private void specialList(){
		// Same flow as scenicOverView but with collectType[4]. The results replace specialties,
		// and initSpecial draws them.
		Map<String, String> params=new HashMap<String, String>();
		params.put("cmd", "scenicOverView");
		params.put("ENTITY_TYPE", collectType[4]);
		send(Constants.ACCESS_PATH,CreateNewFile.tempFileName(), params, new CallBack(JSONArray.class) {
			
				@Override
				public void onSuccess(Object result) {
					JSONArray array=(JSONArray)result;
					specialties.clear();
					for(int i=0;i<array.length();i++){
						try {
							Specialty specialty=BeanUtils.json2Bean(Specialty.class, array.getJSONObject(i));
							specialties.add(specialty);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					initSpecial();
				}
				
				@Override
				public void onFailure(Integer code) {
					showShortToast(DataDictionary.get(code).getLabel());
					
				}
			});
	}
	
	/**
	 * specialties and specialtieMarkers share indices, because initSpecial appends one marker per
	 * bean in order.
	 */
	private List<Specialty> specialties=new ArrayList<Specialty>();
	private List<Marker> specialtieMarkers=new ArrayList<Marker>();
	
	  /**
	   * Unlike the other categories, specialties get markers with no title and no info window.
	   * Tapping a marker goes straight to the details screen through specialClickListener.
	   */
	  protected void initSpecial() {
	        
			// 定义地图状态
	        
	        LatLng ll = new LatLng(endLatitude, endLngitude);
	        
	        MapStatusUpdate  u = MapStatusUpdateFactory.newLatLng(ll);
	        
	        mBaiduMap.animateMapStatus(u);
	        
	        specialtieMarkers.clear();
	        for(int i=0;i<specialties.size();i++){
	        	Specialty specialty=specialties.get(i);
	        	LatLng allLatLng=new LatLng(specialty.lat, specialty.lng);
	        	//自定义覆盖物
	    		BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.loca);

	    	   //在地图上添加 marker, 并使用添加返回的 marker 对象来控制它 
	    		OverlayOptions ooA = new MarkerOptions().position(allLatLng).icon(bd).zIndex(9).draggable(true);
	    		
	    		Marker marker=(Marker)mBaiduMap.addOverlay(ooA);
	    		
	    		specialtieMarkers.add(marker);
	    	    descriptors.add(bd);
	    		
	        }
	        //设置 marker 被点击后的监听
	    	mBaiduMap.setOnMarkerClickListener(specialClickListener);
		}
	   OnMarkerClickListener specialClickListener=new OnMarkerClickListener() {
		@Override
		public boolean onMarkerClick(Marker marker) {
			
			// Matches the tapped marker by reference. It then opens HouseInfoActivity with the id
			// of the specialty at the same index and position 4, the specialty slot in collectArr.
			for(int i=0;i<specialtieMarkers.size();i++){
				if (marker == specialtieMarkers.get(i)) {
					  Intent intent=new Intent(OverlayActivity.this, HouseInfoActivity.class);
					  intent.putExtra("entityId", specialties.get(i).id);
					  intent.putExtra("position", 4);  //特产
					  startActivity(intent);
				      
				}
			}
			
			return false;
		}
	};
	//休闲娱乐
	private void relaxationList(){
		// Same flow as scenicOverView but with collectType[3]. The results replace relaxations,
		// and initRelaxation draws them.
		Map<String, String> params=new HashMap<String, String>();
		params.put("cmd", "scenicOverView");
		params.put("ENTITY_TYPE", collectType[3]);
		send(Constants.ACCESS_PATH,CreateNewFile.tempFileName(), params, new CallBack(JSONArray.class) {
			
				@Override
				public void onSuccess(Object result) {
					JSONArray array=(JSONArray)result;
					relaxations.clear();
					for(int i=0;i<array.length();i++){
						try {
							Relaxation relaxation=BeanUtils.json2Bean(Relaxation.class, array.getJSONObject(i));
							relaxations.add(relaxation);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					initRelaxation();
				}
				
				@Override
				public void onFailure(Integer code) {
					showShortToast(DataDictionary.get(code).getLabel());
					
				}
			});
	}
	/**
	 * relaxations, relaxationInfoWindows and relaxaMarkers are filled in the same iteration of
	 * initRelaxation, so their indices stay aligned.
	 */
	private List<Relaxation> relaxations=new ArrayList<Relaxation>();
	private List<InfoWindow> relaxationInfoWindows=new ArrayList<InfoWindow>();
	private List<Marker> relaxaMarkers=new ArrayList<Marker>();
	
	  /**
	   * Draws the leisure places the same way init draws scenic spots. The lists are cleared first
	   * to keep indices aligned. Each label opens HouseInfoActivity with the place's id and
	   * position 3.
	   */
	  protected void initRelaxation() {
	        
			// 定义地图状态
	        
	        LatLng ll = new LatLng(endLatitude, endLngitude);
	        
	        MapStatusUpdate  u = MapStatusUpdateFactory.newLatLng(ll);
	        
	        mBaiduMap.animateMapStatus(u);
	        
	        relaxationInfoWindows.clear();
	        relaxaMarkers.clear();
	        for(int i=0;i<relaxations.size();i++){
	        	final Relaxation relaxation=relaxations.get(i);
	        	LatLng allLatLng=new LatLng(relaxation.lat, relaxation.lng);
	        	//自定义覆盖物
	    		BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.loca);

	    	   //在地图上添加 marker, 并使用添加返回的 marker 对象来控制它 
	    		OverlayOptions ooA = new MarkerOptions().position(allLatLng).icon(bd).zIndex(9).draggable(true);
	    		Marker marker=(Marker) mBaiduMap.addOverlay(ooA);
	    		
	    		//创建InfoWindow展示的view
	    		  TextView textView=new TextView(OverlayActivity.this);
	    		  textView.setText(relaxation.name);
	    		  textView.setTextColor(Color.RED);
	    		  textView.setBackgroundResource(R.drawable.comment_expand);
	    		  textView.setOnClickListener(new OnClickListener() {
	    			
	    			@Override
	    			public void onClick(View v) {
	    				Intent intent =new Intent(OverlayActivity.this, HouseInfoActivity.class);
	    				intent.putExtra("entityId", relaxation.id);
	    				intent.putExtra("position", 3);  //休闲娱乐
	    				startActivity(intent);
	    				
	    			}
	    		});
	    		  InfoWindow infoWindow=new InfoWindow(textView, allLatLng, 11);
	    		  mBaiduMap.showInfoWindow(infoWindow);
	    		  relaxationInfoWindows.add(infoWindow);
	    		  relaxaMarkers.add(marker);
	    		  descriptors.add(bd);
	        }
	        //设置 marker 被点击后的监听
	    	mBaiduMap.setOnMarkerClickListener(relaxaClickListener);
		}
	   OnMarkerClickListener relaxaClickListener=new OnMarkerClickListener() {
		@Override
		public boolean onMarkerClick(final Marker marker) {
			// Finds the tapped marker in relaxaMarkers by reference and shows the info window at
			// the same index, hiding the current one first.
			for(int i=0;i<relaxaMarkers.size();i++){
				if (marker == relaxaMarkers.get(i)) {
					mBaiduMap.hideInfoWindow();
					mBaiduMap.showInfoWindow(relaxationInfoWindows.get(i));
					
				}
			}
			
			return false;
		}
	};
	
	/**
	 * caters, caterInfoWindows and caterMarkers share indices, because initCater fills the last
	 * two in one pass over caters.
	 */
	private List<Cater> caters=new ArrayList<Cater>();
    private List<InfoWindow> caterInfoWindows=new ArrayList<InfoWindow>();
    private List<Marker> caterMarkers=new ArrayList<Marker>();
	
	  private void restaurantList() {
		// Same flow as scenicOverView but with collectType[2]. The results replace caters, and
		// initCater draws them.
		Map<String, String> params=new HashMap<String, String>();
		params.put("cmd", "scenicOverView");
		params.put("ENTITY_TYPE", collectType[2]);
		send(Constants.ACCESS_PATH,CreateNewFile.tempFileName(), params, new CallBack(JSONArray.class) {
			
				@Override
				public void onSuccess(Object result) {
					JSONArray array=(JSONArray)result;
					caters.clear();
					for(int i=0;i<array.length();i++){
						try {
							Cater cater=BeanUtils.json2Bean(Cater.class, array.getJSONObject(i));
							caters.add(cater);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					initCater();
					
				}
				
				@Override
				public void onFailure(Integer code) {
					showShortToast(DataDictionary.get(code).getLabel());
					
				}
			});
		
	}
	  /**
	   * Draws the catering places like the other categories. Each label opens HouseInfoActivity
	   * with the place's id and position 2. Clearing both overlay lists first keeps them aligned
	   * with caters.
	   */
	  protected void initCater() {
		// 定义地图状态
	        
	        LatLng ll = new LatLng(endLatitude, endLngitude);
	        
	        MapStatusUpdate  u = MapStatusUpdateFactory.newLatLng(ll);
	        
	        mBaiduMap.animateMapStatus(u);
	        
	        caterInfoWindows.clear();
	        caterMarkers.clear();
	        for(int i=0;i<caters.size();i++){
	        	final Cater cater= caters.get(i);
	        	LatLng allLatLng=new LatLng(cater.lat, cater.lng);
	        	//自定义覆盖物
	    		BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.loca);

	    	   //在地图上添加 marker, 并使用添加返回的 marker 对象来控制它 
	    		OverlayOptions ooA = new MarkerOptions().position(allLatLng).icon(bd).zIndex(9).draggable(true);
	    		Marker marker=(Marker) mBaiduMap.addOverlay(ooA);
	    		
	    		//创建InfoWindow展示的view
	    		  TextView textView=new TextView(OverlayActivity.this);
	    		  textView.setText(cater.name);
	    		  textView.setTextColor(Color.RED);
	    		  textView.setBackgroundResource(R.drawable.comment_expand);
	    		  textView.setOnClickListener(new OnClickListener() {
	    			
	    			@Override
	    			public void onClick(View v) {
	    				Intent intent =new Intent(OverlayActivity.this, HouseInfoActivity.class);
	    				intent.putExtra("entityId", cater.id);
	    				intent.putExtra("position", 2);  //餐饮
	    				startActivity(intent);
	    				
	    			}
	    		});
	    		  InfoWindow infoWindow=new InfoWindow(textView, allLatLng, 11);
	    		  mBaiduMap.showInfoWindow(infoWindow);
	    		  caterInfoWindows.add(infoWindow);
	    		  caterMarkers.add(marker);
	    		  descriptors.add(bd);
	        }
	        //设置 marker 被点击后的监听
	    	mBaiduMap.setOnMarkerClickListener(caterClickListener);
		}
	  OnMarkerClickListener caterClickListener=new OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(final Marker marker) {
				// Looks up the tapped marker in caterMarkers by reference and swaps in the info
				// window at the same index.
				for(int i=0;i<caterMarkers.size();i++){
					if (marker == caterMarkers.get(i)) {
						mBaiduMap.hideInfoWindow();
						mBaiduMap.showInfoWindow(caterInfoWindows.get(i));
						
					}
				}
				
				return false;
			}
		};
		
	  //酒店
	private List<Hotel> hotelLists=new ArrayList<Hotel>();
	/**
	 * hotelInfoWindows and hotelMarkers are filled in step with hotelLists by initHotel, so index
	 * i in each list is the same hotel.
	 */
	private List<InfoWindow> hotelInfoWindows=new ArrayList<InfoWindow>();
	private List<Marker> markers=new ArrayList<Marker>();
	private List<Marker> hotelMarkers=new ArrayList<Marker>();
	private void hotelList() {
		// Same flow as scenicOverView but with collectType[1]. The results replace hotelLists, and
		// initHotel draws them.
		Map<String, String> params=new HashMap<String, String>();
		params.put("cmd", "scenicOverView");
		params.put("ENTITY_TYPE", collectType[1]);
		send(Constants.ACCESS_PATH,CreateNewFile.tempFileName(), params, new CallBack(JSONArray.class) {
			
				@Override
				public void onSuccess(Object result) {
					JSONArray array=(JSONArray)result;
					hotelLists.clear();
					for(int i=0;i<array.length();i++){
						try {
							Hotel hotel=BeanUtils.json2Bean(Hotel.class, array.getJSONObject(i));
							hotelLists.add(hotel);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					initHotel();
					
				}
				
				@Override
				public void onFailure(Integer code) {
					showShortToast(DataDictionary.get(code).getLabel());
					
				}
			});
	}
	 /**
	  * Draws the hotels. Each label opens HouseInfoActivity with the hotel's id and position 1. As
	  * in the other draw methods, an empty hotelLists still recenters the map and registers
	  * hotelClickListener.
	  */
	 protected void initHotel() {
		// 定义地图状态
	        
	        LatLng ll = new LatLng(endLatitude, endLngitude);
	        
	        MapStatusUpdate  u = MapStatusUpdateFactory.newLatLng(ll);
	        
	        mBaiduMap.animateMapStatus(u);
	        
	        hotelInfoWindows.clear();
	        hotelMarkers.clear();
	        for(int i=0;i<hotelLists.size();i++){
	        	final Hotel hotel= hotelLists.get(i);
	        	LatLng allLatLng=new LatLng(hotel.lat, hotel.lng);
	        	//自定义覆盖物
	    		BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.loca);

	    	   //在地图上添加 marker, 并使用添加返回的 marker 对象来控制它 
	    		OverlayOptions ooA = new MarkerOptions().position(allLatLng).icon(bd).zIndex(9).draggable(true);
	    		Marker marker=(Marker) mBaiduMap.addOverlay(ooA);
	    		
	    		//创建InfoWindow展示的view
	    		  TextView textView=new TextView(OverlayActivity.this);
	    		  textView.setText(hotel.name);
	    		  textView.setTextColor(Color.RED);
	    		  textView.setBackgroundResource(R.drawable.comment_expand);
	    		  textView.setOnClickListener(new OnClickListener() {
	    			
	    			@Override
	    			public void onClick(View v) {
	    				Intent intent =new Intent(OverlayActivity.this, HouseInfoActivity.class);
	    				intent.putExtra("entityId", hotel.id);
	    				intent.putExtra("position", 1);//  1 为酒店
	    				startActivity(intent);
	    				
	    			}
	    		});
	    		  InfoWindow infoWindow=new InfoWindow(textView, allLatLng, 11);
	    		  mBaiduMap.showInfoWindow(infoWindow);
	    		  hotelInfoWindows.add(infoWindow);
	    		  hotelMarkers.add(marker);
	    		  descriptors.add(bd);
	        }
	        //设置 marker 被点击后的监听
	    	mBaiduMap.setOnMarkerClickListener(hotelClickListener);
		}
	
	 OnMarkerClickListener hotelClickListener=new OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(final Marker marker) {
				// Matches the tapped marker against hotelMarkers by reference and shows the info
				// window at the same index, after hiding the current one.
				for(int i=0;i<hotelMarkers.size();i++){
					if (marker == hotelMarkers.get(i)) {
						mBaiduMap.hideInfoWindow();
						mBaiduMap.showInfoWindow(hotelInfoWindows.get(i));
						
					}
				}
				
				return false;
			}
		};

	/**
	 * True while the map is visible and the collect list is hidden. onClick and the list item
	 * handler update it whenever they swap the two views, so the next showType tap knows which one
	 * to show.
	 */
	private boolean mapShown = true;

	@Override
	public void onClick(View v) {
		// titleBarBack finishes the activity and then runs the close animation. showType toggles
		// between the map and the collect list.
		switch (v.getId()) {
		case R.id.titleBarBack:
			finish();
			closeActivityAnimation();
			break;
		case R.id.showType:
			if (mapShown) {
				selectCollect.setVisibility(View.VISIBLE);
				mMapView.setVisibility(View.INVISIBLE);
				mapShown = false;
			} else {
				selectCollect.setVisibility(View.INVISIBLE);
				mMapView.setVisibility(View.VISIBLE);
				mapShown = true;
			}

			break;
		default:
			break;
		}
		
	}
}
