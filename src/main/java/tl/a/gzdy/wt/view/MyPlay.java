/*
 * Fetches a list of city videos from the server and plays a chosen one on a SurfaceView through a
 * Player that is also given the SeekBar. onCreate finds the views, wires the listeners and then
 * sends the asynchronous list request. A list item click only swaps in a new URL and thumbnail;
 * playback starts when btnPlayUrl is pressed, which hands the current path to the Player. The
 * qq/ww pair toggles pause and play, fullScreen/noFullScreen switch orientation, and
 * SeekBarChangeEvent turns bar positions into seek targets.
 */
package tl.a.gzdy.wt.view;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.adapter.CityImpressAdapter;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.DataDictionary;
import tl.a.gzdy.wt.domain.CityVideo;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.utils.CreateNewFile;
import tl.a.gzdy.wt.utils.ImageHelper;
import tl.a.gzdy.wt.utils.ImageTool;
import tl.a.gzdy.wt.utils.beans.BeanUtils;

public class MyPlay extends BaseFragmentActivity {
	private List<CityVideo> cityVideoList = new ArrayList<>();
	private ListView list_impress;
	private CityImpressAdapter adapter;
	private ImageView qq;
	private ImageView ww;
	private TextView titleBarCenterText;
	private LinearLayout titleBarBack;
	private SurfaceView surfaceView;
	private ImageView btnPlayUrl;
	private SeekBar skbProgress;
	private Button btnPause, btnStop;
	private Player player;
	private ImageView bg_imageView;
	/**
	 * Starts as a fixed default video, and each list item click replaces it with that item's url
	 * under the same "/update/" folder. btnPlayUrl plays whatever value this holds at the moment
	 * it is pressed.
	 */
	private String path =Constants.SERVER_PATH + "/update/dyly.mp4";
	private ImageView fullScreen;
	private ImageView noFullScreen;
	private FrameLayout frameSurface;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_play);
		// initViews must run before initEvents, because every listener registered there uses a
		// view field that stays null until it is found.
		initViews();
		initEvents();
		bg_imageView.setVisibility(View.VISIBLE);
		// The request answers later, so cityVideoList may still be empty here; the item listener
		// below reads it only on a click, after the adapter was built from the same list.
		getCityVideo();
         list_impress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 @Override
			 public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				 path = Constants.SERVER_PATH + "/update/"+  cityVideoList.get(position).url;
				 player.pause();
				 int width = surfaceView.getLayoutParams().width;
				int height = surfaceView.getLayoutParams().height;

				 surfaceView.setVisibility(View.GONE);
				 bg_imageView.setVisibility(View.VISIBLE);
				 bg_imageView.setBackgroundColor(Color.BLACK);
				 String imageUrl = ImageHelper.getImageLoaderUrl(cityVideoList.get(position).icon,width,height);
				 // Selecting an item does not restart playback. The play button is shown again so
				 // the user starts the new path, and until then the surface stays hidden behind
				 // the thumbnail.
				 btnPlayUrl.setVisibility(View.VISIBLE);
				 ImageTool.cacheImage(MyPlay.this,bg_imageView,imageUrl);

			 }

		 });

	}
	protected void initViews(){
		list_impress=(ListView) findViewById(R.id.list_impress);
		qq=(ImageView) findViewById(R.id.qq);
		ww=(ImageView) findViewById(R.id.ww);
		titleBarCenterText=(TextView) findViewById(R.id.titleBarCenterText);
		titleBarBack=(LinearLayout) findViewById(R.id.titleBarBack);
		// 获取控件
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView1);
		btnPlayUrl = (ImageView) findViewById(R.id.btnPlayUrl);
		btnPlayUrl.setVisibility(View.VISIBLE);
		skbProgress = (SeekBar) findViewById(R.id.skbProgress);
		skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		// 创建Player对象。并传递surfaceView,与进度条对象过去
		player = new Player(surfaceView, skbProgress);
		bg_imageView=(ImageView) findViewById(R.id.bg_imageView);
		fullScreen=(ImageView) findViewById(R.id.fullScreen);
		noFullScreen=(ImageView) findViewById(R.id.noFullScreen);
		frameSurface=(FrameLayout) findViewById(R.id.frameSurface);

	}
	protected void initEvents(){
		titleBarCenterText.setText("城市影像");
		titleBarBack.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				MyPlay.this.finish();
			}
		});
		btnPlayUrl.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				btnPlayUrl.setVisibility(View.GONE);
				surfaceView .setVisibility(View.VISIBLE);
				bg_imageView .setVisibility(View.GONE);
				player.playUrl(path);
			}
		});
		qq.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// qq and ww form a toggle: each press calls pause or play and swaps which of the
				// two is visible, so exactly one of them shows after any press.
				player.pause();
				ww.setVisibility(View.VISIBLE);
				qq.setVisibility(View.GONE);

			}

		});
		ww.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				player.play();
				ww.setVisibility(View.GONE);
				qq.setVisibility(View.VISIBLE);

			}

		});

		fullScreen.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				fullScreen.setVisibility(View.GONE);
				noFullScreen.setVisibility(View.VISIBLE);
				list_impress.setVisibility(View.GONE);
				// Landscape also hides the list so the video gets the room; noFullScreen restores
				// the list and portrait.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}

		});
		noFullScreen.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				fullScreen.setVisibility(View.VISIBLE);
				noFullScreen.setVisibility(View.GONE);
				list_impress.setVisibility(View.VISIBLE);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}

		});

	}
	/**
	 * 获取城市视屏
	 */
	public void getCityVideo() {
		Map<String, String> params = new HashMap<>();
		params.put("cmd", "getCityVideo");
		// CallBack is given JSONArray.class and onSuccess casts the result to that type, so the
		// two must stay in step.
		send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params, new CallBack(JSONArray.class) {
			@Override
			public void onSuccess(Object result) {
				JSONArray jsonArray = (JSONArray) result;
				for (int i = 0; i < jsonArray.length(); i++) {
					try {
						CityVideo cityVideo = BeanUtils.json2Bean(CityVideo.class, jsonArray.getJSONObject(i));

						cityVideoList.add(cityVideo);
					} catch (JSONException e) {
						e.printStackTrace();
						dialog.dismiss();
						showShortToast("数据加载失败");
						MyPlay.this.finish();
					}

				}

				// An empty result only shows a toast; initListView still runs and sets an adapter
				// with no rows.
				if (cityVideoList.size() <= 0) {
					showShortToast("暂无视频列表!");

				}
				initListView();

			}

			@Override
			public void onFailure(Integer code) {
				showShortToast(DataDictionary.get(code).getLabel());
			}

		});

	}
	private void initListView() {
		 // The adapter receives cityVideoList itself, so the positions the click listener gets
		 // index that same list.
		 adapter = new CityImpressAdapter(cityVideoList, MyPlay.this);
		list_impress.setAdapter(adapter);

	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横向

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖向

		}
	}

	/**
	 * Turns the bar's position into a media time and seeks only when the finger is lifted, so
	 * dragging does not start a seek at every step.
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		int progress;
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
									  boolean fromUser) {
			// Multiplying before dividing keeps integer precision: with max 100, duration 200000
			// and progress 25 this gives 25*200000/100 = 50000, while dividing first would give
			// 25/100 = 0.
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
