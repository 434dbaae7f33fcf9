/*
 * Shows a random scenic spot each time the phone is shaken. onCreate registers a ShakeListener
 * whose callback stops listening, plays a beep and vibrates, then two seconds later picks a random
 * entry from the scenic list, cancels vibration and resumes listening. The banner and scenic lists
 * are filled from the server by adAndScenicList, and a shake does nothing until the scenic list
 * has items. Tapping the image opens ScenicInfoActivity with the entityId of the spot shown last.
 * Listening runs from onResume to onPause, and onPause also drops any pending two-second task.
 */
package tl.a.gzdy.wt.view;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.DataDictionary;
import tl.a.gzdy.wt.domain.Banner;
import tl.a.gzdy.wt.domain.SimpleMode;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.utils.CreateNewFile;
import tl.a.gzdy.wt.utils.ImageHelper;
import tl.a.gzdy.wt.utils.NetUtils;
import tl.a.gzdy.wt.utils.beans.BeanUtils;

/**
 * 摇一摇随机展示景点的页面
 * 
 */
public class ShakeActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	// 震动器
	Vibrator mVibrator;
	
	public static final String ACTION = "shake",RANDOM = "random",FROM ="from";
	ShakeListener listener = null;
	RelativeLayout mLayout;
	int sid = 0;
	// 图片的对象
	ImageView img;
	// 图片名称的对象
	TextView nameText;
	private LinearLayout titleBarBack;
	private TextView titleBarCenterText, titleBarRightText;

	// 常量数据
	static final String TITLE = "景点摇一摇";
	private List<Banner> banners = new ArrayList<>();
	private List<SimpleMode> scenics = new ArrayList<>();
	private String entityId;
	// 摇后两秒的任务，离开页面时取消
	private Handler handler = new Handler();
	// 摇动的声音
	private MediaPlayer mp;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.shake);
		super.onCreate(savedInstanceState);
		// 产生每次摇动的音乐
		mp = MediaPlayer.create(this, R.raw.beep);
		
		// 初始化对象
		img = (ImageView) findViewById(R.id.img);
		nameText = (TextView) findViewById(R.id.txtName);
		initViews();
		initEvents();
		openActivityAnimation();
		TextPaint tp = nameText.getPaint();
		tp.setFakeBoldText(true);
		tp.setTypeface(Typeface.DEFAULT_BOLD);//变粗体
		// 产生震动
		mVibrator = (Vibrator) getApplication().getSystemService(
				Service.VIBRATOR_SERVICE);

		// The callback stops the listener first, so further shakes during the two-second wait are
		// ignored and one gesture yields one pick.
		listener = new ShakeListener(this);
		listener.setOnShakeListener(new ShakeListener.OnShakeListener() {

			@Override
			public void onShake() {
				// 暂时停止监听
				listener.stop();
				// 开始震动
				mp.start();
				startVibrato();
				// The task runs on the main thread through handler, so onPause can remove it.
				// Vibration is cancelled and listening restarts only here, so if this task is
				// removed, onResume must restart the listener.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {

						// 做业务逻辑操作
						getScenic();

						// 停止震动
						mVibrator.cancel();
						// 重新启动
						listener.start();
					}
				}, 2000);

			}
		});
		// entityId stays null until the first successful pick, so a tap before any shake sends a
		// null "entityId" extra.
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!NetUtils.isNetworkAvailable(getBaseContext())) {
					NetUtils.DyInfo(getBaseContext(), "当前网络不给力哦！");
				} else {
					Intent intent = new Intent();
					intent.putExtra("entityId", entityId);
					intent.putExtra("xuniyou",true);
					intent.setClass(ShakeActivity.this, ScenicInfoActivity.class);
					startActivity(intent);
				}
			}
		});
		adAndScenicList();
	}

    /**
     * 加载数据
     */
    private void adAndScenicList() {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "adAndScenicList");
        // The reply is expected to be a JSONObject holding a "top" array of banners and a "down"
        // array of scenic spots.
        send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params, new CallBack(JSONObject.class) {
            @Override
            public void onSuccess(Object result) {
                JSONObject jsonObject = (JSONObject) result;
                try {
                    // Items parsed before a JSONException stay in the list. The two arrays are
                    // read in separate blocks, so a bad "top" array still lets "down" be read
                    // after finish() has been called.
                    JSONArray bannerArray = jsonObject.getJSONArray("top");
                    for (int i = 0; i < bannerArray.length(); i++) {
                        Banner m = BeanUtils.json2Bean(Banner.class, bannerArray.getJSONObject(i));
                        banners.add(m);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    showShortToast("数据加载失败!");
                    finish();
                }
                try {
                    JSONArray scenicArray = jsonObject.getJSONArray("down");
                    for (int i = 0; i < scenicArray.length(); i++) {
                        SimpleMode m = BeanUtils.json2Bean(SimpleMode.class, scenicArray.getJSONObject(i));
                        scenics.add(m);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    showShortToast("数据加载失败!");
                    finish();
                }
            }

            @Override
            public void onFailure(Integer code) {
                // The failure code is mapped through DataDictionary to a readable label for the
                // toast.
                showShortToast(DataDictionary.get(code).getLabel());
            }
        });
    }

	/**
	 * 震动起来的函数，用来体验手机震动
	 */
	public void startVibrato() {
		// The pattern alternates off and on starting with a delay: wait 500 ms, buzz 200 ms, wait
		// 500 ms, buzz 200 ms, about 1.4 s in all. Repeat index -1 plays it once, so it usually
		// ends before the two-second cancel.
		mVibrator.vibrate(new long[] { 500, 200, 500, 200 }, -1); // 震动的规律
	}

	/**
	 * 开启摇一摇功能
	 */
	@Override
	protected void onResume() {
		// Listening restarts on every resume, including after the shake task was dropped in
		// onPause.
		listener.start();
		super.onResume();
	}

	/**
	 * 暂停摇一摇功能
	 */
	@Override
	protected void onPause() {
		// 暂时停止监听
		listener.stop();
		// 摇后未到两秒就离开：不再显示、也不再重新监听，回来时 onResume 重新监听
		handler.removeCallbacksAndMessages(null);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// MediaPlayer.create returns null when the player cannot be created, hence the check
		// before release.
		if (mp != null) {
			mp.release();
		}
		super.onDestroy();
	}

	/**
	 * 随机选取一个景点并显示
	 * 
	 */
	public void getScenic() {
		// 景点列表尚未加载时不处理
		if (scenics.isEmpty()) {
			return;
		}
		// 每次摇动产生的随机图片
		Random r = new Random();
		// nextInt(size) yields 0 to size-1; with 5 spots, the index is 0 to 4. The same spot can
		// come up on consecutive shakes.
		int i = r.nextInt(scenics.size());
		SimpleMode simpleMode = scenics.get(i);
		this.entityId = simpleMode.id;

		System.out.println("摇一摇景点   : height "
				+ img.getLayoutParams().height + "width  :  "
				+ img.getLayoutParams().width);

		// The requested size is derived from the screen width; a 1080 px wide screen gives 540 and
		// 270.
		String url = ImageHelper.getImageLoaderUrl(simpleMode.icon,mScreenWidth/2,mScreenWidth/4);
		ImageLoader.getInstance().displayImage(url,img);
		nameText.setText(simpleMode.name);
	}

	/**
	 * 从asset中读取图片
	 * 
	 * @param fileName
	 * @return
	 */
	private Bitmap getImageFromAssetsFile(String fileName) {
		// 从asset中获取图片
		Bitmap image = null;
		AssetManager am = getResources().getAssets();

        // Returns null if the asset cannot be opened or BitmapFactory cannot decode it.
        // IOExceptions are swallowed, and the finally block closes the stream in both cases.
        InputStream is = null;
        try {
            is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
        } finally {
            if (is!=null){
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
		return image;
	}

	@Override
	protected void initViews() {
		titleBarBack = (LinearLayout) findViewById(R.id.titleBarBack);
		titleBarCenterText = (TextView) findViewById(R.id.titleBarCenterText);

		titleBarRightText = (TextView) findViewById(R.id.titleBarRightText);
		// The right-hand title bar text is not used on this page.
		titleBarRightText.setVisibility(View.GONE);
		titleBarCenterText.setText("摇景点");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleBarBack:
			// finish() comes before the close animation, so the transition plays as the page
			// leaves.
			this.finish();
			this.closeActivityAnimation();
			break;

		default:
			break;
		}
	}

	@Override
	protected void initEvents() {
		titleBarBack.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
