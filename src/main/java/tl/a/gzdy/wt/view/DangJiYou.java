/*
 * Shows one record fetched by the ID passed in the "dangjiyou" intent extra. onCreate binds the
 * views and click listeners, reads the saved start coordinates, then sends getActivitiesDetails.
 * Its success callback fills the text views, keeps the raw JSON, stores the scenic, hotel and food
 * lists, replaces the destination coordinates, and builds both the image pager and the route image
 * strip. The click handlers read that stored state: the list screens receive detailJson,
 * navigation uses the start and end coordinates, and the call button dials the hotline text.
 * Praising, and returning to the screen, send the detail request again so the counts refresh.
 */
package tl.a.gzdy.wt.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.BaiduNaviManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.adapter.AutoPagerAdapter;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.DataDictionary;
import tl.a.gzdy.wt.core.SystemSettings;
import tl.a.gzdy.wt.domain.AppListItem;
import tl.a.gzdy.wt.domain.Appraise;
import tl.a.gzdy.wt.domain.ScenicActivity;
import tl.a.gzdy.wt.map.BNavigatorActivity;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.utils.CreateNewFile;
import tl.a.gzdy.wt.utils.ImageHelper;
import tl.a.gzdy.wt.utils.ImageTool;
import tl.a.gzdy.wt.utils.LruCacheHelper;
import tl.a.gzdy.wt.utils.beans.BeanUtils;
import tl.a.gzdy.wt.view.custom.AutoScrollViewPager;

public class DangJiYou extends BaseFragmentActivity implements View.OnClickListener {
    private LinearLayout titleBarBack;
    private TextView titleBarCenterText;
    private LinearLayout imagesLayout;
    private ImageView homeImage;
    private TextView tv_lookNumber;
    private LinearLayout tv_navigation;
    private LinearLayout tv_consult;
    private LinearLayout tv_scenes;
    private LinearLayout tv_hotel;
    private LinearLayout tv_food;
    private TextView tv_openTime;
    private TextView tv_address;
    private TextView tv_hotLine;
    private TextView tv_content;
    private AutoScrollViewPager viewpager;
    private TextView viewPagerText;
    private TextView tv_route;
    private LinearLayout evaluate;
    private LinearLayout praise;
    private LinearLayout pagerItem;
    private ImageView like_heart;
    private TextView like_number;
    private TextView appriseNum;

    /**
     * Rebuilt on every detail response, with one entry per comma-separated path in tripIcon; these
     * are the views added to imagesLayout.
     */
    private ImageView[] imageViews;
    /**
     * Both lists stay null until the first successful detail response, so showScenic and showFood
     * treat null the same as empty.
     */
    private List<AppListItem> scenicList;
    private List<AppListItem> foodList;

    //标记该信息是否已添加
    private boolean isAddItem = true;

    // 默认终点坐标
    private double endLatitude = 25.408274;
    /**
     * Used as the destination only if navigation starts before a detail response arrives; each
     * response replaces both values with the parsed lat and lng.
     */
    private double endLngitude = 114.367998;

    /**
     * Starts empty, so tapping hotels before the response shows the "none" toast; the response
     * then replaces it with its own list.
     */
    private List<AppListItem> hotelList = new ArrayList<AppListItem>();

    private String dangJiYouId;
    private AutoPagerAdapter autoPagerAdapter;
    /**
     * Whole detail response as text, passed as the "gather" extra to the scenic, hotel and food
     * screens; null until the first success.
     */
    private String detailJson;

    /**
     * Both start values stay 0.0 when no stored location is found.
     */
    private double startLatitude;
    private double startLngitude;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before doGetActivitiesDetails, which sends it as the ID parameter.
        dangJiYouId = getIntent().getStringExtra("dangjiyou");
        setContentView(R.layout.dangjiyou);
        initViews();
        initEvents();
        location();
        doGetActivitiesDetails();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Fetches the details again when the user comes back from another screen, e.g. after
        // posting in DangJiYouApprise, so the view, praise and appraisal counts shown here are
        // current.
        doGetActivitiesDetails();
    }

    @Override
    protected void initViews() {
        titleBarBack = (LinearLayout) findViewById(R.id.titleBarBack);
        titleBarCenterText = (TextView) findViewById(R.id.titleBarCenterText);
        imagesLayout = (LinearLayout) findViewById(R.id.images);
        homeImage = (ImageView) findViewById(R.id.homeImage);
        tv_lookNumber = (TextView) findViewById(R.id.tv_lookNumber);
        tv_navigation = (LinearLayout) findViewById(R.id.tv_navigation);
        tv_consult = (LinearLayout) findViewById(R.id.tv_consult);
        tv_scenes = (LinearLayout) findViewById(R.id.tv_scenes);
        tv_hotel = (LinearLayout) findViewById(R.id.tv_hotel);
        tv_food = (LinearLayout) findViewById(R.id.tv_food);
        tv_openTime = (TextView) findViewById(R.id.tv_openTime);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_hotLine = (TextView) findViewById(R.id.tv_hotLine);
        tv_content = (TextView) findViewById(R.id.tv_content);
        viewpager = (AutoScrollViewPager) findViewById(R.id.viewpager);
        viewPagerText = (TextView) findViewById(R.id.viewPagerText);
        tv_route = (TextView) findViewById(R.id.tv_route);
        evaluate = (LinearLayout) findViewById(R.id.evaluate);
        praise = (LinearLayout) findViewById(R.id.praise);
        pagerItem = (LinearLayout) findViewById(R.id.viewpagerItem);
        like_heart = (ImageView) findViewById(R.id.like_heart);
        like_number = (TextView) findViewById(R.id.like_number);
        appriseNum = (TextView) findViewById(R.id.appriseNum);
    }

    private void location() {
        // Values are stored as strings; a missing or empty value leaves the coordinate at 0.0,
        // while non-numeric text makes Double.valueOf throw NumberFormatException.
        String lat = SystemSettings.getString(this,"LOCATION_LAT");
        String lng = SystemSettings.getString(this,"LOCATION_LNG");
        if(!TextUtils.isEmpty(lng)){
            startLngitude=Double.valueOf(lng);
        }
        if(!TextUtils.isEmpty(lat)){
            startLatitude=Double.valueOf(lat);
        }
    }

    @Override
    protected void initEvents() {
        titleBarBack.setOnClickListener(this);
        tv_scenes.setOnClickListener(this);
        tv_hotel.setOnClickListener(this);
        tv_food.setOnClickListener(this);
        tv_navigation.setOnClickListener(this);
        tv_consult.setOnClickListener(this);
        praise.setOnClickListener(this);
        evaluate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every id handled here belongs to a view registered in initEvents; any other id falls
        // through with no effect.
        switch (v.getId()) {
            case R.id.evaluate://点击评论
                Intent eintent = new Intent(this,DangJiYouApprise.class);
                eintent.putExtra("djy_id",dangJiYouId);
                startActivity(eintent);
                break;
            case R.id.praise: //点赞
                // Without a logged-in user the praise request is not sent; the login screen opens
                // instead, and the user has to tap praise again afterwards.
                if (getApplicationManager().getCurUser() == null) {
                    showShortToast("\u4f60\u8fd8\u6ca1\u6709\u767b\u9646\uff0c\u767b\u9646\u540e\u5373\u53ef\u8fdb\u884c\u70b9\u8d5e");
                    startActivity(LoginActivity.class);
                    break;
                }
                doPraise();
                break;
            case R.id.tv_scenes:
                showScenic(); //景点
                break;
            case R.id.tv_hotel:
                showHotel();
                break;
            case R.id.tv_food:
                showFood();
                break;
            case R.id.titleBarBack:
                finish();
                break;
            case R.id.tv_navigation:
                // The navigation button goes through tv_address, which checks the engine and the
                // network before launchNavigator runs.
                tv_address(v);
                break;
            case R.id.tv_consult:
                tv_hotLine(v);
                break;
        }
    }

    private void launchNavigator() {
        // Routes from the stored start coordinates to endLatitude/endLngitude, with empty place
        // names. The SDK hands a config bundle to onJumpToNavigator, which forwards it whole to
        // BNavigatorActivity; onJumpToDownloader does nothing, so no screen opens on that path.
        BaiduNaviManager.getInstance().launchNavigator(this, startLatitude, startLngitude, "", endLatitude, endLngitude, "", 2, true, 1,
                new BaiduNaviManager.OnStartNavigationListener() {

                    @Override
                    public void onJumpToNavigator(Bundle configParams) {
                        Intent intent = new Intent(DangJiYou.this, BNavigatorActivity.class);
                        intent.putExtras(configParams);
                        startActivity(intent);
                    }

                    @Override
                    public void onJumpToDownloader() {
                    }
                });
    }

    public void tv_hotLine(View v) {
        if (tv_hotLine.getText() == null) {
            return;
        }
        Intent intent = new Intent();
        // ACTION_CALL places the call directly instead of opening the dialer; on Android this
        // needs the CALL_PHONE permission.
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + tv_hotLine.getText()));
        startActivity(intent);
    }

    public void tv_address(View v) {
        boolean isInitSuccess = BaiduNaviManager.getInstance().checkEngineStatus(
                getApplicationContext());
        // If the navigation engine reports it is not ready, the click does nothing and shows no
        // message.
        if (isInitSuccess) {
            if (!netWorkHelper.isNetworkAvailable()) {
                showShortToast("\u7f51\u7edc\u4e0d\u53ef\u7528,\u8bf7\u5148\u5f00\u542f\u7f51\u7edc\u8fde\u63a5");
                return;
            }
            launchNavigator();
        }
    }

    /**
     * 获取党纪游详情
     */
    public void doGetActivitiesDetails() {
        // Each call sends cmd and ID to ACCESS_PATH. CallBack(JSONObject.class) makes onSuccess
        // receive a JSONObject, which is then cast.
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "getActivitiesDetails");
        params.put("ID", dangJiYouId);
        send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params,
                new CallBack(JSONObject.class) {

                    @Override
                    public void onSuccess(Object result) {
                        JSONObject jsonObject = (JSONObject) result;
                        // 返回数据保存
                        ScenicActivity activity = BeanUtils.json2Bean(ScenicActivity.class,jsonObject);
                        // The heart only ever switches to the liked drawable; when isPraise is
                        // false the current image is left unchanged.
                        if(activity.isPraise){
                            like_heart.setImageResource(R.drawable.icon_topic_pic_item_liked);
                        }
                        titleBarCenterText.setText(activity.title);
                        tv_openTime.setText(activity.timeRange);
                        tv_address.setText(activity.address);
                        tv_hotLine.setText(activity.phone);
                        tv_content.setText("\t\t" + activity.detail);
                        tv_route.setText(activity.tripDetail);
                        viewPagerText.setText(activity.tripTitle);
                        // Appending "" turns the count into a String, so it is shown as text.
                        tv_lookNumber.setText(activity.accessRecords.accessNum + "");
                        // The count shown is the size of the returned list, so appraiseList must
                        // be present in the response or this line throws.
                        appriseNum.setText("\u8bc4\u8bba(" + activity.appraiseList.size() + ")");
                        like_number.setText("(" + activity.accessRecords.praiseNum + ")");
                        // Kept as text so the list screens can rebuild their own data from the
                        // same response.
                        detailJson = jsonObject.toString();
                        hotelList = activity.hotelList;
                        appraiseList = activity.appraiseList;
                        scenicList = activity.scenicList;
                        foodList = activity.fineFoodList;
                        // Double.parseDouble throws on a null or non-numeric lat or lng, and the
                        // rest of this callback, including image loading, is then skipped.
                        endLatitude = Double.parseDouble(activity.lat);
                        endLngitude = Double.parseDouble(activity.lng);
                        // 主图加载
                        int width1 = homeImage.getLayoutParams().width;
                        int height1 = homeImage.getLayoutParams().height;
                        String url1 = ImageHelper.getImageLoaderUrl(activity.icon, width1, height1);
                        ImageTool.cacheImage(DangJiYou.this, homeImage, url1);
                        // 设置图
                        List<String> imagearr = activity.imageArr;
                        initViewPager(imagearr);
                        // 路线图动态加载
                        imagesLayout.removeAllViews();
                        // tripIcon is a comma-separated list: "a.png,b.png" gives two ImageViews,
                        // and an empty string still splits into one empty path, so one view is
                        // created.
                        String[] str = activity.tripIcon.split(",");
                        imageViews = new ImageView[str.length];
                        Display currentDisplay = getWindowManager().getDefaultDisplay();//获取屏幕当前分辨率
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        currentDisplay.getMetrics(displayMetrics);
                        for (int i = 0; i < str.length; i++) {
                            imageViews[i] = new ImageView(DangJiYou.this);
                            imageViews[i].setScaleType(ImageView.ScaleType.FIT_XY);
                            imageViews[i].setLayoutParams(new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            imageViews[i].setPadding(10, 20, 10, 20);
                            String imagePath = str[i];
                            // 动态加载图片
                            String url2 = ImageHelper.getImageLoaderUrl(imagePath,imageViews[i].getLayoutParams().width, imageViews[i]
                                    .getLayoutParams().height);
                            ImageTool.cacheImage(DangJiYou.this, imageViews[i],
                                    url2);
                            imagesLayout.addView(imageViews[i]);
                        }
                    }

                    @Override
                    public void onFailure(Integer code) {
                        // Error codes are mapped through DataDictionary to a display label for the
                        // toast.
                        showShortToast(DataDictionary.get(code).getLabel());
                    }
                });
    }


    /**
     * 周边ViewPager加载
     */
    private void initViewPager(List<String> images) {
        // Pages for the pager; each call builds a new list and a new adapter.
        List<View> views = new ArrayList<View>();
        final int imageCount = images.size();
        // With no images, one blank page is added so the adapter is not empty.
        if (imageCount <= 0) {

            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            imageView.setBackgroundResource(0);
            views.add(imageView);
        }
        // Caps the pager at five pages: 8 images give 5 pages, 3 give 3.
        int curImage = imageCount>5?5:imageCount;
        for (int i = 0; i <curImage; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            System.out.println("\u5468\u8fb9\u8be6\u60c5 : circumViewPager.getHeight()  "+viewpager.getLayoutParams().height);
            // Requests the image at screen width and the pager's declared height.
            String urlPath = ImageHelper.getImageLoaderUrl(images.get(i),mScreenWidth, viewpager
                    .getLayoutParams().height);
            // The URL's hashCode names the disk file under SAVE_PATH and, as a string, is also the
            // memory-cache key, so the same URL always maps to the same file and entry.
            final String path = Constants.SAVE_PATH + urlPath.hashCode();
            final String key = String.valueOf(urlPath.hashCode());
            File file = new File(path);
            // If the file is not on disk yet, the image is saved to that path and shown through
            // ImageLoader; otherwise it is decoded off the main thread.
            if (!file.exists()) {
                ImageHelper.saveImage(this, urlPath, path);
                ImageLoader.getInstance().displayImage(urlPath, imageView,options);
            } else {
                // doInBackground decodes the saved file into the LruCache, and onPostExecute then
                // reads it back on the main thread to set it on the view.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        if (key != null) {
                            if (ImageHelper.smallBitmap(DangJiYou.this, path) != null) {
                                LruCacheHelper.getInstance().addBitmapToMeoryCache(key,
                                        ImageHelper.smallBitmap(DangJiYou.this, path));
                            }
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        super.onPostExecute(result);
                        Bitmap bitmap = LruCacheHelper.getInstance()
                                .getBitmapFromMeoryCache(key);
                        // A cache hit is shown at once; on a miss a fallback bitmap goes through
                        // the cache under a fixed key.
                        if (bitmap != null) {
                            System.out.println("\u5185\u5b58\u52a0\u8f7d\u56fe\u7247...");
                            imageView.setImageBitmap(bitmap);
                        } else {
                            //最终显示图片
                            Bitmap resultBitmap = BitmapFactory.decodeResource(getResources(), 0);
                            //加入内存
                            LruCacheHelper.getInstance().addBitmapToMeoryCache("key", resultBitmap);
                            imageView.setImageBitmap(LruCacheHelper
                                    .getInstance().getBitmapFromMeoryCache("key"));
                        }
                    }

                }.execute();

            }
            views.add(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });
        }

        // Indicator dots are created only when there is more than one page, one dot per page, and
        // only while isAddItem is still true.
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
        viewpager.setAdapter(autoPagerAdapter);
        // Auto-scroll starts right after the adapter is set.
        viewpager.startAutoScroll(5000);

        // Highlights the first dot to match the starting page.
        setFirst(0);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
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

    private void setFirst(final int position) {
        // Without this check a single-page pager, which has no dots, would fail on the cast below.
        if (pagerItem.getChildCount() > 0) {
            ImageView imageView = (ImageView) pagerItem.getChildAt(position);
            imageView.setBackgroundResource(R.drawable.orderdish_food_count);
        }
    }

    private void reset() {

        // Sets every existing dot back to the inactive drawable.
        for (int i = 0; i < pagerItem.getChildCount(); i++) {
            ImageView imageView = (ImageView) pagerItem.getChildAt(i);
            imageView.setBackgroundResource(R.drawable.orderdish_food_count_disable);
        }
    }


    // >>>>>>>>>>>>>景点信息
    private void showScenic() {
        // A null list and an empty list give the same toast. Otherwise the full JSON is forwarded,
        // not the list, with "function" telling the next screen which caller it came from.
        if (scenicList != null) {
            if (scenicList.size() <= 0) {
                showShortToast("\u6682\u65e0\u666f\u70b9");
            } else {
                Intent sintent = new Intent(this, AllScenicActivity.class);
                sintent.putExtra("gather", detailJson); // 传递景点数据
                sintent.putExtra("function", "dangJiYou");
                startActivity(sintent);
            }
        } else {
            showShortToast("\u6682\u65e0\u666f\u70b9");
        }
    }

    // >>>>>>>>>>>>>>酒店信息
    private void showHotel() {
        // Same null-or-empty rule as showScenic; the hotel screen reads its data from the
        // forwarded JSON.
        if (hotelList != null) {
            if (hotelList.size() <= 0) {
                showShortToast("\u6682\u65e0\u9152\u5e97");
            } else {
                Intent hintent = new Intent(this, HouseDjyActivity.class);
                hintent.putExtra("gather", detailJson);
                startActivity(hintent);
            }
        } else {
            showShortToast("\u6682\u65e0\u9152\u5e97");
        }
    }

    // >>>>>>>>>>>>>>餐馆信息
    private void showFood() {
        // Same null-or-empty rule as showScenic; the food screen reads its data from the forwarded
        // JSON.
        if (foodList != null) {
            if (foodList.size() <= 0) {
                showShortToast("\u6682\u65e0\u9910\u9986");
            } else {
                Intent fintent = new Intent(this, CateringDjyActivity.class);
                fintent.putExtra("gather", detailJson);
                startActivity(fintent);
            }
        } else {
            showShortToast("\u6682\u65e0\u9910\u9986");
        }
    }

    private List<Appraise> appraiseList;

    /**
     * 点赞接口
     */
    public void doPraise() {
        // Shows a progress dialog, then sends a praise for this record ID, with TYPE taken from a
        // DataDictionary entry.
        setProgressDialog(null, "\u6570\u636e\u52a0\u8f7d\u4e2d..", false, false);
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "praise");
        params.put("ENTITY_ID", dangJiYouId);
        params.put("TYPE", DataDictionary.DD20001006.getValue().toString());
        send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params,
                new CallBack(String.class) {

                    @Override
                    public void onSuccess(Object result) {
                        showShortToast("\u8d5e+1");
                        // Success sends the detail request again so the praise count and the heart
                        // icon are rebuilt from the server.
                        doGetActivitiesDetails();
                    }

                    @Override
                    public void onFailure(Integer code) {
                        showShortToast(DataDictionary.get(code).getLabel());
                    }
                });
    }
}
