/*
 * Shows one scenic spot that the server returns for an id, and ties together its voice guide,
 * video, navigation, favourites and comments. scenicDetails is called from onCreate, onNewIntent
 * and onRestart, and its success callback fills the text sections, hides features the spot lacks,
 * builds the image pager and appraisal list, and prepares or auto-plays the voice audio. One
 * MediaPlayer field is shared by the cached, downloaded and streamed voice paths. The text of
 * tvVoiceState ("语音导览", "播语音", "暂停") is also the state that onClick reads to choose between
 * offering a download, toggling playback or rebuilding the player. A location client keeps the
 * start coordinates used for navigation, and a dropdown popup leads to the location map,
 * sub-spots, strategies and sharing.
 */
package tl.a.gzdy.wt.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.navisdk.BaiduNaviManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.adapter.AutoPagerAdapter;
import tl.a.gzdy.wt.adapter.ScenicAdapter;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.DataDictionary;
import tl.a.gzdy.wt.core.SystemSettings;
import tl.a.gzdy.wt.domain.Appraise;
import tl.a.gzdy.wt.domain.Scenic;
import tl.a.gzdy.wt.domain.Strategy;
import tl.a.gzdy.wt.domain.Version;
import tl.a.gzdy.wt.map.BNavigatorActivity;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.utils.CreateNewFile;
import tl.a.gzdy.wt.utils.ImageHelper;
import tl.a.gzdy.wt.utils.ImageTool;
import tl.a.gzdy.wt.utils.LocationUtils;
import tl.a.gzdy.wt.utils.beans.BeanUtils;
import tl.a.gzdy.wt.view.custom.AutoScrollViewPager;

/**
 * One instance handles view clicks, appraisal row clicks and the media player's completion and
 * error callbacks, so each listener registration passes this.
 */
public class ScenicInfoActivity extends BaseFragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	private ListView scenicListView;

	private AutoScrollViewPager scenicViewPager;

	private AutoPagerAdapter autoPagerAdapter;

	private LinearLayout scenicviewPagerItem;

	private ImageView titleBarBack;

	private TextView titleBarCenterText;

	private TextView scenicIntroduce; // 介绍;

	private TextView play; // 玩法;

	private TextView time; // 时间;

	private LinearLayout voice; // 语音;

	private LinearLayout roadTrip; // 导航;

	private TextView tvVoiceState;

	private LinearLayout reserve; // 线下预约;

	private LinearLayout evaluate; // 评论;

	private MediaPlayer mediaPlayer; // 音频

	private String entityId; // 景点ID

	private Scenic scenic; // 景点

	private ScenicAdapter scenicAdapter;

	private List<Scenic> subScenicList;

	private String downloadPath; // 语音下载路径

	private ImageView favorite; // 收藏图标;

	private TextView collectAllTv;

	/**
	 * True until the first initViewPager run, which adds the page indicator dots; reloads then
	 * reuse the existing dots instead of appending another set.
	 */
	private boolean isAddItem = true;

	private LinearLayout llopentime; // 开放时间;

	private LinearLayout llopenScenic; // 景点介绍;

	private LinearLayout llopenPlay; // 景点玩法;

	private LinearLayout llopenEvaluate; // 评价;

	private File voiceFile; // 语音短文件

	private String voiceUrl; // 语音路径

	/**
	 * When true, a successful load starts the voice right away: it plays the cached file, or
	 * downloads it and then plays it. Otherwise the audio is only prepared.
	 */
	private boolean qrCode = false;

	private boolean isCollect = false;

	private int index = -1;

	/**
	 * Taken from the launching intent and cleared by intentStreetNo, so the street view opens
	 * automatically at most once.
	 */
	private boolean isXny = false;

	private LinearLayout playvideo; // 虚拟游;

	private ImageView voiceIv; // 语音

	private String streetNo; // 街景

	private ImageView xuniyou;

	private String videoURL;// 视频地址

	private TextView videotv;

	private LinearLayout pv; // 视频;

	private ImageView pviv; // 视频

	/**
	 * Holds whichever voice or video download started last; the cancel listeners stop the transfer
	 * through it.
	 */
	private HttpHandler httpHandler; // 用于停止下载音频部分

	private RelativeLayout scenic_title_bar;

	private ScrollView scenicInfoScrollView;

	private LinearLayout dhLL;
	
	private LinearLayout foodll;//美食

	private LinearLayout hotelll;//酒店

	private ImageView subScenic;

	private PopupWindow popupWindow;

	private ListView subListView;

	/**
	 * The order matters: subListViewLinstener switches on the row position, so index 0 is
	 * location, 1 sub-spots, 2 strategies and 3 share.
	 */
	private final String[] subList = { "位置", "子景点", "景点相关","景点分享" };

	private ImageView foodiv;//美食

	private LinearLayout map;//地图导览

	/**
	 * The default end point. It is replaced only when a loaded spot has a positive latitude and
	 * longitude; otherwise the previous values stay.
	 */
	private double endLatitude =  29.201189;
	
	private double endLngitude = 115.479405;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_scenic_info);
		super.onCreate(savedInstanceState);
		getApplicationManager().addActivity(this);
		openActivityAnimation();
		
		entityId = getIntent().getStringExtra("entityId");
		qrCode = getIntent().getBooleanExtra("qrCode", false);
		isXny = getIntent().getBooleanExtra("xuniyou", false);
		
		// The views must be bound before initEvents registers listeners on them and before the
		// details callback writes into them.
		initViews();
		initEvents();
		scenicDetails(entityId);
		// Starts filling startLatitude and startLngitude, which launchNavigator needs.
		initLocation();
		initPopup();
	}

	/**
	 * Builds the dropdown menu once. Each subList entry becomes a map under the key "name", and
	 * SimpleAdapter binds that key to R.id.sub_list.
	 */
	private void initPopup() {
		View view = LayoutInflater.from(this).inflate(R.layout.scenic_sub,
				null);
		subListView = (ListView) view.findViewById(R.id.subListView);

		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		for (int i = 0; i < subList.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("name", subList[i]);
			data.add(map);
		}
		subListView.setAdapter(new SimpleAdapter(this, data,
				R.layout.scenic_sub_list, new String[] { "name" },
				new int[] { R.id.sub_list }));

		popupWindow = new PopupWindow(view);
		// Half the screen width. Being focusable, having a background drawable and being
		// outside-touchable together let a touch outside the popup dismiss it.
		popupWindow.setWidth(mScreenWidth / 2);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		// 设置背景
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_popupwindow));
		popupWindow.setOutsideTouchable(true);
		subListView.setOnItemClickListener(new subListViewLinstener());
	}

	/**
	 * Reached when an existing instance is sent a new intent. Only entityId is read; qrCode and
	 * isXny keep the values from the original intent.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String id = intent.getStringExtra("entityId");
		entityId = id; // 收藏、预定、评价与重载都用新的景点
		// 上一个景点的语音不留给新景点
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		scenicDetails(id);
	}

	/**
	 * Dismisses the popup first, then acts on the row position as listed in subList.
	 */
	class subListViewLinstener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			popupWindow.dismiss();
			switch (position) {
			case 0:
				Intent intent = new Intent(getApplicationContext(),
						ScenicLocationActivity.class);
				// Sends the end point as a two-element array, latitude first then longitude.
				// Before details load, these are the default coordinates.
				intent.putExtra("location", new double[]{endLatitude,endLngitude});
				startActivity(intent);
				break;

			case 1:
				showSubList();
				break;

			case 2:
				strategy();
				break;
			case 3:
				share();
				break;
			}
		}

	}

	/**
	 * 子景点
	 */
	private void showSubList() {
		// A null list (details not loaded yet) and an empty list give the same toast.
		if (subScenicList != null) {
			if (subScenicList.size() <= 0) {
				showShortToast("该景点暂无子景点!");
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ScenicInfoActivity.this);
				builder.setTitle("子景点");
				String[] items = new String[subScenicList.size()];
				for (int i = 0; i < items.length; i++) {
					items[i] = subScenicList.get(i).name;
				}
				builder.setItems(items, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {

						// Releases this spot's audio so it does not keep playing behind the
						// sub-spot screen.
						if (mediaPlayer != null) {
							tvVoiceState.setText("播语音");
							mediaPlayer.stop();
							mediaPlayer.release();
							mediaPlayer = null;
						}
						Intent intent = new Intent(ScenicInfoActivity.this,
								ScenicInfoActivity.class);
						// arg1 indexes subScenicList directly, because items was built from that
						// list in the same order.
						intent.putExtra("entityId", subScenicList.get(arg1).id); // 子景点id
						intent.putExtra("qrCode", false);
						startActivity(intent);
					}
				});
				builder.show();
			}
		} else {
			showShortToast("该景点暂无子景点!");
		}

	}

	// 分享
	public void share() {

		// Asks the server for the app version only to get its download URL, which is then appended
		// to DATA_PATH in a plain-text share message naming the current spot.
		Map<String, String> params = new HashMap<String, String>();
		params.put("cmd", "getVersion");

		send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params,
				new CallBack(JSONObject.class) {

					@Override
					public void onSuccess(Object result) {
						JSONObject jsonObject = (JSONObject) result;
						try {
							Version versions = new Version(jsonObject);
							versions.getAppVersion();
							String url = versions.getAppURL();
							versions.getDetail();
							versions.getApkName();

							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_SEND);
							intent.setType("text/plain");
							intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
							intent.putExtra(
									Intent.EXTRA_TEXT,
									"您的好友在“庐山西海”应用APP上看到这个景点很好: "
											+ scenic.name
											+ "   客户端下载地址: " + Constants.DATA_PATH + url);
																				
							// NEW_TASK is set because the intent is started from inside a network
							// callback.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);

						} catch (JSONException e) {
							dialog.dismiss();
							e.printStackTrace();
						}
					}

					// A failed version request shows nothing and sends no share.
					@Override
					public void onFailure(Integer code) {

					}

				});

	}

	/**
	 * 攻略
	 */
	public void strategy() {
		// strategyList is filled by each successful scenicDetails load. Before that it is null,
		// which gives the same toast as an empty list.
		if (strategyList != null) {
			if (strategyList.size() <= 0) {
				showShortToast("该景点暂无攻略!");
			} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							ScenicInfoActivity.this);
					builder.setTitle("景点攻略");
					String[] items = new String[strategyList.size()];
					for (int i = 0; i < items.length; i++) {
						items[i] = strategyList.get(i).name;
					}
					builder.setItems(items,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {

									// Stops and releases the voice before the strategy screen
									// opens, and resets the label so the next press rebuilds the
									// player.
									if (mediaPlayer != null) {
										tvVoiceState.setText("播语音");
										mediaPlayer.stop();
										mediaPlayer.release();
										mediaPlayer = null;
									}

									Intent intent = new Intent(
											ScenicInfoActivity.this,
											StrategyActivity.class);
									intent.putExtra("entityId",
											strategyList.get(arg1).id); // 攻略id
									startActivity(intent);
								}
							});
					builder.show();
				}
		} else {
			showShortToast("该景点暂无攻略!");
		}
	}

	/**
	 * Replaced on every successful details load with the strategies that the loaded Scenic
	 * carries.
	 */
	public List<Strategy> strategyList;

	/**
	 * 获取景点详情
	 * 
	 * @param id
	 *            景点id
	 */
	private void scenicDetails(String id) {
		// The guard checks the entityId field, not the id parameter. Callers either pass entityId
		// itself or assign it first (onNewIntent), so the two always agree here.
		if (!TextUtils.isEmpty(entityId)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("cmd", "getScenicDetails");
			params.put("ID", id);

			send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params,
					new CallBack(JSONObject.class) {

						@Override
						public void onSuccess(Object result) {
							JSONObject jsonObject = (JSONObject) result;
							// The response is mapped onto a Scenic bean. Every later step reads
							// from this object, and share, the voice dialog and the collect flow
							// use the field too.
							scenic = BeanUtils
									.json2Bean(Scenic.class, jsonObject);
							// These only hide the video and virtual-tour buttons; this callback
							// never makes a view visible again, so anything hidden stays hidden on
							// later loads.
							checkStreetNo(scenic);
							checkVideoURL(scenic);
							strategyList = scenic.strategyList;
							streetNo = scenic.streetNo;
							// 隐藏导航
							goneAll(scenic);

							subScenicList = scenic.subList;
							if (TextUtils.isEmpty(scenic.voiceURL)) {
								voice.setVisibility(View.GONE);
								voiceIv.setVisibility(View.GONE);
							}
							// 标题
							titleBarCenterText.setText(scenic.name);
							// 开放时间
							if (!TextUtils.isEmpty(scenic.openTime)) {
								time.setText(Html.fromHtml(scenic.openTime));
							} else {
								llopentime.setVisibility(View.GONE);
								time.setVisibility(View.GONE);
							}
							// 景点介绍
							if (!TextUtils.isEmpty(scenic.detail)) {
								scenicIntroduce.setText(Html
										.fromHtml(scenic.detail));
							} else {
								llopenScenic.setVisibility(View.GONE);
							}

							// 景点玩法
							if (!TextUtils.isEmpty(scenic.playDetail.trim())) {
								play.setText(Html.fromHtml(scenic.playDetail));
							} else {
								llopenPlay.setVisibility(View.GONE);
								play.setVisibility(View.GONE);
							}
							// 景点经纬度
							if (scenic.lat > 0 && scenic.lng > 0) {
								endLatitude = scenic.lat; 
								endLngitude = scenic.lng;
							} else {
								roadTrip.setVisibility(View.GONE);
								foodll.setVisibility(View.GONE);
								foodiv.setVisibility(View.GONE);
								hotelll.setVisibility(View.GONE);
								xuniyou.setVisibility(View.GONE);
							}
							// 语音路径
							voiceUrl = Constants.DATA_PATH
									+ scenic.voiceURL;

							if (!TextUtils.isEmpty(scenic.voiceURL)) {
								// The QR path auto-plays and downloads if needed; the normal path
								// only prepares an already cached file.
								if (qrCode) {
									qrCodeIn(voiceUrl);
								} else {
									judgeVoice(voiceUrl);
								}
							}

							// The server's collect flag sets the star icon; scenicCollect later
							// flips both the flag and the icon.
							isCollect = scenic.isCollect;
							if (!isCollect) {
								favorite.setBackgroundResource(R.drawable.ic_action_favorite_off_normal);
							} else {
								favorite.setBackgroundResource(R.drawable.ic_action_favorite_on_normal);
							}
							System.out.println("语音地址 "+voiceUrl);
							List<String> imagearr = scenic.imageArr;
							// If the spot has no images, initViewPager shows a toast and finishes
							// the activity.
							initViewPager(imagearr);
							List<Appraise> data = new ArrayList<Appraise>();
							// A null appraisal list hides the evaluation section. Otherwise the
							// count label comes from accessRecords and the list is created or
							// refilled through initListView.
							if (scenic.appraiseList != null) {

								data.add(scenic.newestAppraise);
								collectAllTv
										.setText(scenic.accessRecords.appraiseNum
												+"人评价");

								initListView(scenic.appraiseList);
								scenicAdapter.notifyDataSetChanged();

							} else {
								llopenEvaluate.setVisibility(View.GONE);
							}

							// Runs last, so the page is fully filled before the street-view screen
							// is opened.
							intentStreetNo();
						}

						private void goneAll(Scenic scenic) {
							if (TextUtils.isEmpty(scenic.videoURL)
									&& TextUtils.isEmpty(scenic.voiceURL)
									&& TextUtils.isEmpty(scenic.streetNo)
									&& scenic.lat <= 0.0 && scenic.lat <= 0.0) {
								dhLL.setVisibility(View.GONE);
							}
						}

						private void intentStreetNo() {
							// This runs after every successful load, including reloads from
							// onRestart; isXny is cleared so the street view opens only once.
							if (isXny) {
								isXny = false;
								if (TextUtils.isEmpty(streetNo)) {
									showShortToast("该景点暂无虚拟游!");
								} else {
									Intent intent = new Intent();
									intent.setClass(ScenicInfoActivity.this,
											StreeViewActivity.class);
									intent.putExtra("svid", streetNo);
									startActivity(intent);
								}
							}
						}

						// The cached video lives at SAVE_PATH plus the hash of videoURL, so a hash
						// of -123 gives the file name "-123". The label reads "播视频" when that file
						// exists and "视频" when it does not, and playVideo chooses its action from
						// that label.
						private void checkVideoURL(Scenic scenic) {
							if (!TextUtils.isEmpty(scenic.videoURL)) {
								String path = Constants.SAVE_PATH
										+ scenic.videoURL.hashCode();
								File file = new File(path);
								if (file.exists()) {
									videotv.setText("播视频");
								} else {
									videotv.setText("视频");
								}
								videoURL = scenic.videoURL;
							} else {
								pv.setVisibility(View.GONE);
								pviv.setVisibility(View.GONE);
							}
						}

						// With no street-view id, both the virtual-tour row and its icon are
						// hidden; xny still toasts if reached another way.
						private void checkStreetNo(Scenic scenic) {
							if (TextUtils.isEmpty(scenic.streetNo)) {
								playvideo.setVisibility(View.GONE);
								xuniyou.setVisibility(View.GONE);
							}
						}

						// On failure, the views keep whatever they showed before, such as the
						// placeholder title on a first load.
						@Override
						public void onFailure(Integer code) {
							// do nothing.
						}

					});
		}
	}

	private LocationClient mLocationClient;

	/**
	 * Both stay 0.0 until the first location fix arrives; before then navigation is not launched.
	 */
	private double startLatitude;
	private double startLngitude;

	/**
	 * The client comes from LocationUtils. onStop stops it and onRestart starts it again, so fixes
	 * arrive only while the activity is visible.
	 */
	private void initLocation() {
		mLocationClient = new LocationUtils().getLocationInfos(this);
		mLocationClient.registerLocationListener(mLocationListener);
		mLocationClient.start();
	}

	/**
	 * Every non-null fix overwrites the start coordinates and saves them as strings under
	 * LOCATION_LAT and LOCATION_LNG in SystemSettings; a null location is ignored.
	 */
	BDLocationListener mLocationListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				startLatitude = location.getLatitude();
				startLngitude = location.getLongitude();
				SystemSettings.putString(ScenicInfoActivity.this,
						"LOCATION_LAT", String.valueOf(startLatitude));

				SystemSettings.putString(ScenicInfoActivity.this,
						"LOCATION_LNG", String.valueOf(startLngitude));

				String locationText = String.format(
						"当前位置:\n 纬度：%f 经度：%f", startLatitude,
						startLngitude);

				System.out.println(locationText);

				// 判断定位信息
				System.out.println("手机方向: " + location.getDirection());

				// An address is printed only for network-based fixes.
				if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
					System.out.println("地址: " + location.getAddrStr());
				}
			}
		}
	};

	/**
	 * 二维码 语音播放
	 */
	private void qrCodeIn(String downloadPath) {

		// The cache name is SAVE_PATH plus the hash of the full voice URL. judgeVoice uses the
		// same rule, so both find the same file for the same URL.
		this.downloadPath = Constants.SAVE_PATH + downloadPath.hashCode();
		voiceFile = new File(this.downloadPath);
		System.out.println("文件下载地址: " + this.downloadPath);

		// A missing file starts a download; because qrCode is true on this path, downloadVoice's
		// success callback starts playback itself.
		if (!voiceFile.exists()) {
			tvVoiceState.setText("语音导览");
			System.out.println("文件不存在");
			downloadVoice(voiceUrl);
		} else if (mediaPlayer == null) { // 已有的播放器（播放中或暂停）保留
			System.out.println("文件存在");
			tvVoiceState.setText("暂停");
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			try {
				mediaPlayer.setDataSource(this.downloadPath);
				mediaPlayer.prepare();
				// The QR path plays at once, which is why the label is set to "暂停".
				mediaPlayer.start();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnCompletionListener(this);
		}
	}

	/*
	 * 点击推荐美食
	 */
	public void likeFood(View view){
		startActivity(CateringActivity.class);
	}
	
	/*
	 * 点击推荐酒店
	 */
	public void likehotel(View view){
		startActivity(HouseActivity.class);
	}
	
	/**
	 * Opens the street view on demand, with the same check as intentStreetNo, but leaves isXny
	 * untouched.
	 */
	public void xny(View view) {
		if (TextUtils.isEmpty(streetNo)) {
			showShortToast("该景点暂无虚拟游!");
		} else {
			Intent intent = new Intent();
			intent.setClass(ScenicInfoActivity.this, StreeViewActivity.class);
			intent.putExtra("svid", streetNo);
			startActivity(intent);
		}
	}

	/**
	 * 播放视频
	 * 
	 * @param view
	 */
	public void playVideo(View view) {
		// The label set by checkVideoURL or by a finished download chooses the action: "视频"
		// downloads, "播视频" opens the cached file with an mp4 viewer, and any other text does
		// nothing.
		String text = videotv.getText().toString();
		if ("视频".equals(text)) {
			downloadVideo(Constants.DATA_PATH+videoURL);
		} else if ("播视频".equals(text)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri u = Uri.parse(Constants.FILE + Constants.SAVE_PATH+videoURL.hashCode());
			intent.setDataAndType(u, "video/mp4");
			startActivity(intent);
		}

	}

	/**
	 * 下载 视频
	 * 
	 * @param url
	 *            下载路径
	 */
	@SuppressWarnings("deprecation")
	private void downloadVideo(String url) {

		// The target path hashes the videoURL field, not the url parameter, so it matches the name
		// that checkVideoURL looks for.
		final String dp = Constants.SAVE_PATH+videoURL.hashCode();
		final ProgressDialog dialogUpdate = new ProgressDialog(this);
		dialogUpdate.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Back can cancel this dialog but a touch outside cannot; the cancel listener below then
		// stops the transfer.
		dialogUpdate.setCancelable(true);
		dialogUpdate.setCanceledOnTouchOutside(false);
		dialogUpdate.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialogUpdate.setTitle("提示");
		dialogUpdate.setMessage("正在下载景点视频介绍");
		dialogUpdate.setMax(100);
		dialogUpdate.show();
		// Cancelling stops the transfer through httpHandler and deletes the partial file, so
		// checkVideoURL will not label an incomplete file as playable.
		dialogUpdate.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				showShortToast("你已取消视频下载!");
				dialogUpdate.dismiss();
				httpHandler.cancel();
				File file = new File(dp);
				if (file.exists()) {
					file.delete();
				}
			}
		});
		HttpUtils httpUtils = new HttpUtils();
		// Uses the xUtils download call with resume on and auto-rename off, so the file lands
		// exactly at dp.
		httpHandler = httpUtils.download(url,
				dp, true, false,

				new RequestCallBack<File>() {

					@Override
					public void onSuccess(ResponseInfo<File> arg0) {
						dialogUpdate.dismiss();
						// Switching the label to "播视频" makes the next press play the cached file
						// instead of downloading again.
						videotv.setText("播视频");
						String videoPath = arg0.result.toString();// 下载后的路径地址
						Intent intent = new Intent(Intent.ACTION_VIEW);
						Uri u = Uri.parse(Constants.FILE + videoPath);
						intent.setDataAndType(u, "video/mp4");
						startActivity(intent);
						showShortToast("下载成功");
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {

						// The partial file is deleted so that checkVideoURL does not later treat
						// it as a finished video.
						showShortToast("暂无视频介绍!");
						dialogUpdate.dismiss();

						File file = new File(dp);
						if (file.exists()) {

							file.delete();
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
						// Progress is a percentage of the total bytes; for example, 500000 of
						// 2000000 gives 0.25, so the bar shows 25.
						float f = (float) current / total;
						dialogUpdate.setProgress((int) (f * 100));
					}
				});
	}

	@Override
	protected void onStop() {
		// Stops location updates while the activity is hidden; onRestart starts them again.
		super.onStop();
		if(mLocationClient!=null){
			mLocationClient.stop();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 判断语音有没有下载
	 */
	private void judgeVoice(String downloadPath) {

		// Same naming rule as qrCodeIn. A cached file is prepared but not started, and the label
		// "播语音" makes the next voice press start it.
		this.downloadPath = Constants.SAVE_PATH + downloadPath.hashCode();
		voiceFile = new File(this.downloadPath);
		System.out.println("文件下载地址: " + this.downloadPath);

		// Without a cached file the label stays "语音导览", so the voice button offers the download or
		// stream dialog.
		if (!voiceFile.exists()) {
			tvVoiceState.setText("语音导览");
			System.out.println("文件不存在");
		} else if (mediaPlayer == null) { // 已有的播放器（播放中或暂停）保留
			System.out.println("文件存在");
			tvVoiceState.setText("播语音");
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			try {
				mediaPlayer.setDataSource(this.downloadPath);
				mediaPlayer.prepare();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnErrorListener(this);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		mLocationClient.start(); // onStop 停了定位，回来再开
		// Reloading on return refreshes the favourite state and appraisals. initListView refills
		// its list in place, and isAddItem prevents duplicate indicator dots.
		scenicDetails(entityId);
	}

	/**
	 * Starts empty so that openEvaluate's size check works before the first load; after that it is
	 * the list passed to the adapter.
	 */
	private List<Appraise> appraises = new ArrayList<Appraise>();

	private void initListView(List<Appraise> appraise) {

		if (scenicAdapter == null) {
			// The adapter holds appraises itself, so later loads refill that list in place rather than
			// replacing it.
			appraises = appraise;
			scenicAdapter = new ScenicAdapter(this, appraises);
			scenicListView.setAdapter(scenicAdapter);
			ViewGroup.LayoutParams params = scenicListView.getLayoutParams();
			// The list height is fixed at 260 px per appraisal, so 3 appraisals give 780 px. It is
			// set only when the adapter is created, so later loads keep that height.
			params.height = appraise.size() * 260;
			scenicListView.setLayoutParams(params);
		} else {
			appraises.clear();
			appraises.addAll(appraise);
			scenicAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the pager's auto-scroll, releases the voice player and stops the location client,
		// so none of them keep running after destruction.
		super.onDestroy();
		System.out.println("onDestroy");
		if (scenicViewPager != null) {
			scenicViewPager.stopAutoScroll();
		}
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}

		if (scenicViewPager != null) {
			scenicViewPager.stopAutoScroll();
		}

		if (mLocationClient != null) {
			mLocationClient.stop();
		}

	}

	@Override
	protected void initViews() {
		titleBarBack = (ImageView) findViewById(R.id.titleBarBack);
		titleBarCenterText = (TextView) findViewById(R.id.titleBarCenterText);
		subScenic = (ImageView) findViewById(R.id.subScenic);
		// A placeholder title that stays until a details load succeeds.
		titleBarCenterText.setText("景点名称");

		scenicListView = (ListView) findViewById(R.id.scenicListView);
		scenicViewPager = (AutoScrollViewPager) findViewById(R.id.scenicViewPager);
		scenicviewPagerItem = (LinearLayout) findViewById(R.id.scenicviewPagerItem);
		scenicIntroduce = (TextView) findViewById(R.id.scenicIntroduce);
		play = (TextView) findViewById(R.id.play);
		time = (TextView) findViewById(R.id.time);
		voice = (LinearLayout) findViewById(R.id.voice);
		roadTrip = (LinearLayout) findViewById(R.id.roadTrip);
		tvVoiceState = (TextView) findViewById(R.id.tvVoiceState);
		reserve = (LinearLayout) findViewById(R.id.reserve);
		evaluate = (LinearLayout) findViewById(R.id.evaluate);
		favorite = (ImageView) findViewById(R.id.favorite);
		collectAllTv = (TextView) findViewById(R.id.collectAllTv);
		llopentime = (LinearLayout) findViewById(R.id.llopentime);
		llopenScenic = (LinearLayout) findViewById(R.id.llopenScenic);
		llopenPlay = (LinearLayout) findViewById(R.id.llopenPlay);
		llopenEvaluate = (LinearLayout) findViewById(R.id.llopenEvaluate);
		playvideo = (LinearLayout) findViewById(R.id.playvideo);
		voiceIv = (ImageView) findViewById(R.id.voiceivs);
		xuniyou = (ImageView) findViewById(R.id.xuniyou);
		videotv = (TextView) findViewById(R.id.videotv);
		pv = (LinearLayout) findViewById(R.id.pv);
		pviv = (ImageView) findViewById(R.id.pviv);
		foodll = (LinearLayout) findViewById(R.id.foodll);
		foodiv = (ImageView) findViewById(R.id.foodiv);
		hotelll = (LinearLayout) findViewById(R.id.hotelll);
		scenic_title_bar = (RelativeLayout) findViewById(R.id.scenic_title_bar);
		dhLL = (LinearLayout) findViewById(R.id.dhLL);
		map = (LinearLayout) findViewById(R.id.map);
	}

	private void resetOpen() {
		scenicIntroduce.setVisibility(View.GONE);
		play.setVisibility(View.GONE);
		time.setVisibility(View.GONE);

	}

	/**
	 * 景点介绍
	 */
	public void openScenic(View view) {
		// Not registered in initEvents; the public method with a View parameter is the form
		// Android needs for click handlers named in the layout's android:onClick.
		if (scenicIntroduce.getVisibility() == View.GONE) {
			scenicIntroduce.setVisibility(View.VISIBLE);
		} else if (scenicIntroduce.getVisibility() == View.VISIBLE) {
			scenicIntroduce.setVisibility(View.GONE);
		}
	}

	/**
	 * 景点玩法
	 */
	public void openPlay(View view) {
		if (play.getVisibility() == View.GONE) {
			play.setVisibility(View.VISIBLE);
		} else if (play.getVisibility() == View.VISIBLE) {
			play.setVisibility(View.GONE);
		}

	}

	/**
	 * 景点开放时间
	 */
	public void openTime(View view) {
		if (time.getVisibility() == View.GONE) {
			time.setVisibility(View.VISIBLE);
		} else if (time.getVisibility() == View.VISIBLE) {
			time.setVisibility(View.GONE);
		}
	}

	/**
	 * 评论
	 */
	public void openEvaluate(View view) {
		// An empty list only adds a toast; the list view is still toggled.
		if (appraises.size() <= 0) {
			showShortToast("暂无评价!");
		}

		if (scenicListView.getVisibility() == View.GONE) {
			scenicListView.setVisibility(View.VISIBLE);
		} else if (scenicListView.getVisibility() == View.VISIBLE) {
			scenicListView.setVisibility(View.GONE);
		}
	}

	/**
	 * 收藏
	 */
	public void scenicCollect(View view) {
		// Only a logged-in user can reach the request; otherwise a toast is shown.
		if (getApplicationManager().getCurUser() == null) {
			showShortToast("你还没有登录!");
		} else {
			scenicCollect();

		}
	}

	public void showSubScenic(View view) {
		// Toggles the menu, which opens as a dropdown anchored below the tapped view.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAsDropDown(view);
		}
	}

	/**
	 * 收藏
	 */
	private void scenicCollect() {
		// The same request is sent for both collecting and cancelling. On success the local flag
		// and icon are flipped, so their state follows the number of successful calls.
		Map<String, String> params = new HashMap<String, String>();
		params.put("cmd", "customerCollect");
		params.put("ENTITY_ID", entityId);
		params.put("ENTITY_TYPE",
				DataDictionary.DD20001001.getValue().toString());

		send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params,
				new CallBack(null) {

					@Override
					public void onSuccess(Object result) {
						if (!isCollect) {
							favorite.setBackgroundResource(R.drawable.ic_action_favorite_on_normal);
							showShortToast("收藏成功!");
							isCollect = true;
						} else if (isCollect) {
							favorite.setBackgroundResource(R.drawable.ic_action_favorite_off_normal);
							showShortToast("取消收藏成功!");
							isCollect = false;
						}

					}

					@Override
					public void onFailure(Integer code) {
						// The failure code is turned into a message through DataDictionary's
						// label.
						showShortToast(DataDictionary.get(code).getLabel());
					}

				});
	}

	@Override
	protected void initEvents() {
		// Only these views are routed to onClick; the appraisal list's row clicks go to
		// onItemClick.
		titleBarBack.setOnClickListener(this);
		voice.setOnClickListener(this);
		roadTrip.setOnClickListener(this);
		reserve.setOnClickListener(this);
		evaluate.setOnClickListener(this);
		scenicListView.setOnItemClickListener(this);
		map.setOnClickListener(this);

	}

	private void initViewPager(List<String> savePathList) {

		// getHeight returns 0 until the pager has been laid out. The width is capped at 700, so a
		// 1080 px screen asks for 700 px images and a 480 px screen for 480 px.
		final int height = scenicViewPager.getHeight();
		final int width = mScreenWidth > 700 ? 700 : mScreenWidth;
		System.out.println("scenicViewPager height  : " + height
				+ "ViewPager  width : " + mScreenWidth);

		int imageCount = savePathList.size();
		if (imageCount <= 0) {
			showShortToast("景点建设中..");
			finish();
			closeActivityAnimation();
		} else {
			List<View> views = new ArrayList<View>();
			// At most five images are shown, however many the spot lists.
			if (imageCount > 5) {
				imageCount = 5;
			}

			for (int i = 0; i < imageCount; i++) {
				ImageView imageView = new ImageView(this);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				final String urlPath = ImageHelper.getImageLoaderUrl(
						savePathList.get(i), width, height);
				ImageTool.cacheImage(this, imageView, urlPath);
				views.add(imageView);
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ScenicInfoActivity.this,
								ShowImageActivity.class);
						intent.putExtra("imageUrl", urlPath);
						startActivity(intent);
					}
				});
			}

			// Indicator dots are added only when there are at least two pages. isAddItem is
			// cleared in either case, so a later load never adds dots.
			if (views.size() > 1) {
				for (int i = 0; i < views.size(); i++) {
					ImageView imageView = new ImageView(this);
					imageView
							.setBackgroundResource(R.drawable.orderdish_food_count_disable);
					if (isAddItem) {
						scenicviewPagerItem.addView(imageView);
					}
				}
			}
			isAddItem = false;
			autoPagerAdapter = new AutoPagerAdapter(views);
			scenicViewPager.setAdapter(autoPagerAdapter);
			// Pages advance every 5000 ms until onDestroy stops the auto-scroll.
			scenicViewPager.startAutoScroll(5000);

			// 设置第一张图片
			setFirst(0);
			// 设置页面滑动监听
			scenicViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					// 重置所有图片
					reset();
					// 设置当前图片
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

	}

	private void setFirst(int position) {
		// The child-count guard covers the single-image case, where no dots exist. Otherwise the
		// page position indexes the dot directly.
		if (scenicviewPagerItem.getChildCount() > 0) {
			((ImageView) scenicviewPagerItem.getChildAt(position))
					.setBackgroundResource(R.drawable.orderdish_food_count);
		}
	}

	private void reset() {
		// Greys every dot so that only the one setFirst marks stays highlighted.
		for (int i = 0; i < scenicviewPagerItem.getChildCount(); i++) {
			((ImageView) scenicviewPagerItem.getChildAt(i))
					.setBackgroundResource(R.drawable.orderdish_food_count_disable);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleBarBack:
			finish();
			closeActivityAnimation();
			break;
		case R.id.reserve: // 预定
			// The voice is released before booking so it does not keep playing; the label reset
			// makes the next press rebuild the player.
			if (mediaPlayer != null) {
				tvVoiceState.setText("播语音");
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
			Intent reserveIntent = new Intent(this, ReserveActivity.class);
			reserveIntent.putExtra("entityId", entityId);
			startActivity(reserveIntent);
			break;
		case R.id.evaluate: // 评论
			Intent evaluateIntent = new Intent(this, EvaluateIdentent.class);
			evaluateIntent.putExtra("entityId", entityId);
			startActivity(evaluateIntent);
			break;
		case R.id.voice: // 语音
			// "语音导览" means there is no cached file and no player, so the user chooses between
			// downloading the file and streaming it.
			if (tvVoiceState.getText().toString().equals("语音导览")) {

				showAlertDialog("选择语音播放方式", null, "下载播放",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								downloadVoice( 
										Constants.SERVER_PATH + "/access.ews?cmd=getImage"
												+ "&fileName="
												+ scenic.voiceURL);
							}
						}, "在线播放", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {

								// Streaming prepares on a background thread because preparing a
								// network source blocks. The label shows "暂停" at once, while the
								// dialog covers the buffering.
								setProgressDialog(null, "缓冲中", false, false);
								getDialog().show();
								tvVoiceState.setText("暂停");
								new Thread(new Runnable() {
									@Override
									public void run() {
										try {
											mediaPlayer = new MediaPlayer();
											mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
											mediaPlayer
													.setDataSource(Constants.SERVER_PATH + "/access.ews?cmd=getImage"
															+ "&fileName="
															+ scenic.voiceURL);
											mediaPlayer.prepare();
											mediaPlayer.start();
											// Playback also raises the music volume by one step.
											addSystemVolume();
											mediaPlayer.setOnErrorListener(ScenicInfoActivity.this);
											mediaPlayer
													.setOnCompletionListener(ScenicInfoActivity.this);
											getDialog().dismiss();
										} catch (IOException e) {

											// A failed prepare drops the player, and the UI reset
											// is posted to the main thread because this code runs
											// on the worker thread.
											dialog.dismiss();
											e.printStackTrace();
											// 准备不了：放掉播放器，按钮回到“语音导览”
											mediaPlayer.release();
											mediaPlayer = null;
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													tvVoiceState.setText("语音导览");
													showShortToast("暂无语音介绍!");
												}
											});
										}
									}
								}).start();
							}
						});

			} else {
				if (!TextUtils.isEmpty(scenic.voiceURL)) {
					if (mediaPlayer == null) {
						judgeVoice(voiceUrl); // 播完后已释放，重新准备
					}
					if (mediaPlayer != null) {
						// With a player in place, the button toggles between pause and play and
						// sets the label to the action the next press will take.
						if (mediaPlayer.isPlaying()) {
							mediaPlayer.pause();
							tvVoiceState.setText("播语音");
						} else {
							mediaPlayer.start();
							tvVoiceState.setText("暂停");
						}

					}
				}
			}

			break;
		case R.id.roadTrip: // 导航
			// Navigation starts only when the navigation engine reports it is ready and the
			// network is available; an engine that is not ready gives no message.
			boolean isInitSuccess = BaiduNaviManager.getInstance()
					.checkEngineStatus(getApplicationContext());

			if (isInitSuccess) {
				if (!netWorkHelper.isNetworkAvailable()) {
					showShortToast("网络不可用,请先开启网络连接");
				} else {
					launchNavigator();
				}
			}
			break;
		case R.id.map:
			startActivity(MapTourGuide.class);
			break;
		}
	}

	// 调高系统音量
	private void addSystemVolume() {
		// Raises the music stream by one step and shows the system volume UI.
		AudioManager audioManager = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);
		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
				AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
	}

	/**
	 * 下载 语音
	 * 
	 * @param downloadPath
	 *            下载路径
	 */
	@SuppressWarnings("deprecation")
	public void downloadVoice(String downloadPath) {
		// The cache name is SAVE_PATH plus the hash of the given URL. setCancelable(false) means
		// back does not cancel this dialog, so the listener below runs only if cancel is called on
		// it.
		final String dp = Constants.SAVE_PATH +downloadPath.hashCode();
		final ProgressDialog dialogUpdate = new ProgressDialog(this);
		dialogUpdate.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialogUpdate.setCancelable(false);
		dialogUpdate.setCanceledOnTouchOutside(false);
		dialogUpdate.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialogUpdate.setTitle("提示");
		dialogUpdate.setMessage("正在下载景点语音介绍");
		dialogUpdate.setMax(100);
		dialogUpdate.show();
		dialogUpdate.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				showShortToast("你已取消语音下载!");
				dialogUpdate.dismiss();
				httpHandler.cancel();
				File file = new File(dp);
				if (file.exists()) {
					file.delete();
				}
			}
		});
		HttpUtils httpUtils = new HttpUtils();
		httpHandler = httpUtils.download(downloadPath,
				dp, true,false, new RequestCallBack<File>() {

					@Override
					public void onSuccess(ResponseInfo<File> arg0) {
						dialogUpdate.dismiss();
						String voicePath = arg0.result.toString();// 下载后的路径地址
						tvVoiceState.setText("播语音");
						System.out.println("下载后的路径: "+voicePath);
						// A finished download is prepared at once. It plays only on the QR path;
						// otherwise it waits with the label "播语音" for the user.
						mediaPlayer = new MediaPlayer();
						mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
						mediaPlayer.setOnCompletionListener(ScenicInfoActivity.this);
						mediaPlayer.setOnErrorListener(ScenicInfoActivity.this);
						try {
							mediaPlayer.setDataSource(voicePath);
							mediaPlayer.prepare();
							if(qrCode){
								tvVoiceState.setText("暂停");
								mediaPlayer.start();
								addSystemVolume();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						showShortToast("下载成功");
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {

						// The partial file is deleted and the label restored, so the next press
						// offers the download choice again.
						showShortToast("暂无语音介绍!");
						dialogUpdate.dismiss();
						tvVoiceState.setText("语音导览");

						File file = new File(dp);
						if (file.exists()) {
							file.delete();
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
						float f = (float) current / total;
						dialogUpdate.setProgress((int) (f * 100));
					}
				});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * 启动导航
	 */
	private void launchNavigator() {

		if (startLatitude == 0 && startLngitude == 0) { // 还没有定位
			showShortToast("正在定位,请稍后再试");
			return;
		}
		// Navigation runs from the current fix to the loaded spot's coordinates.
		BaiduNaviManager.getInstance().launchNavigator(this, startLatitude,
				startLngitude, "", endLatitude, endLngitude, "",
				2, // 算路方式
				true,
				1,
				new BaiduNaviManager.OnStartNavigationListener() { // 跳转监听

					@Override
					public void onJumpToNavigator(Bundle configParams) {
						// The voice is released before the navigation screen opens, and the
						// configuration bundle from the SDK is passed on unchanged.
						if (mediaPlayer != null) {
							tvVoiceState.setText("播语音");
							mediaPlayer.stop();
							mediaPlayer.release();
							mediaPlayer = null;
						}
						Intent intent = new Intent(ScenicInfoActivity.this,
								BNavigatorActivity.class);
						intent.putExtras(configParams);
						startActivity(intent);
					}

					@Override
					public void onJumpToDownloader() {
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Every appraisal row opens the same comment screen for the whole spot; the row position
		// is not used.
		Intent commIntent = new Intent(this, CommentActivity.class);
		commIntent.putExtra("entityId", entityId);
		startActivity(commIntent);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// The player is released after playback ends, so the next voice press rebuilds it through
		// judgeVoice from the cached file.
		System.out.println("播放完毕");
		mp.stop();
		if (mediaPlayer != null) {
			tvVoiceState.setText("播语音");
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {

		// Returning false tells MediaPlayer the error was not handled, so it calls onCompletion
		// next, and that releases the player and resets the label.
		if (mediaPlayer != null) {
			showShortToast("语音介绍文件损坏!");
		}

		return false;
	}
}
