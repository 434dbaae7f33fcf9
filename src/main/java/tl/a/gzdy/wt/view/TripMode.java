/*
 * Shows a travel screen with four radio tabs, and each tab reveals one panel: a scenic-spot list,
 * bus text, a car panel, or a web page loaded from the server. On creation the start coordinates
 * are read from stored settings, and the scenic list is requested from the server. The JSON items
 * in the reply become AppListItem beans that fill the list. Tapping an entry takes the destination
 * from that item and, when the Baidu navigation engine is ready and the network is up, launches
 * route navigation that hands off to BNavigatorActivity. The hide-all helper runs before each
 * panel switch, so only one panel shows at a time.
 */
package tl.a.gzdy.wt.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.navisdk.BaiduNaviManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.adapter.AllScenicAdapter;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.DataDictionary;
import tl.a.gzdy.wt.core.SystemSettings;
import tl.a.gzdy.wt.domain.AppListItem;
import tl.a.gzdy.wt.map.BNavigatorActivity;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.utils.CreateNewFile;
import tl.a.gzdy.wt.utils.beans.BeanUtils;

/**
 * @ClassName: TripMode
 * @Despriction 出行信息
 */
public class TripMode extends BaseFragmentActivity implements View.OnClickListener {

    private LinearLayout auto_car_info, titleBarBack;
    private RadioGroup trip_mode_radio_group;
    private RadioButton trip_mode_info, trip_mode_one, trip_mode_two,
            trip_mode_three;
    private WebView webView;
    private TextView bus_info, titleBarCenterText;
    private ListView all_list;//获取全部景区
    private ImageView anim_image;
    /**
     * Both start coordinates stay 0.0 when no location string has been stored.
     */
    private double startLatitude;//起点纬度
    private double startLngitude;//起点经度


    private AllScenicAdapter allScenicAdapter;
    /**
     * Filled by the server reply and given to the adapter by reference, so list positions index
     * this same list.
     */
    private List<AppListItem> allScenics = new ArrayList<AppListItem>();//获取全部景区

    /**
     * Default destination; each list tap overwrites both values before navigation starts.
     */
    private double endLatitude = 25.408274; //终点纬度
    private double endLngitude = 114.367998;//终点经度

    private LinearLayout webViewLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip_mode);
        // Must run before initEvents and before the webView lines below, because both read the
        // view fields it assigns.
        initViews();
        initEvents();
        // Loads the start point early so it is already set by the time any list entry can be
        // tapped.
        location();
        getAllscenic();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(Constants.SERVER_PATH + "/leichebiao/table.html");
        // Hiding every panel and then showing the list makes the screen open on the scenic list.
        removeAllView();
        all_list.setVisibility(View.VISIBLE);

    }

    @Override
    protected void initViews() {
        trip_mode_radio_group = (RadioGroup) findViewById(R.id.trip_mode_radio_group);
        trip_mode_one = (RadioButton) findViewById(R.id.trip_mode_one);
        trip_mode_two = (RadioButton) findViewById(R.id.trip_mode_two);
        trip_mode_three = (RadioButton) findViewById(R.id.trip_mode_three);
        trip_mode_info = (RadioButton) findViewById(R.id.trip_mode_info);
        all_list = (ListView) findViewById(R.id.all_list);
        auto_car_info = (LinearLayout) findViewById(R.id.auto_car_info);
        bus_info = (TextView) findViewById(R.id.bus_info);
        webView = (WebView) findViewById(R.id.webView);
        titleBarBack = (LinearLayout) findViewById(R.id.titleBarBack);
        titleBarCenterText = (TextView) findViewById(R.id.titleBarCenterText);
        webViewLayout = (LinearLayout) findViewById(R.id.webViewLayout);
    }

    @Override
    protected void initEvents() {
        titleBarBack.setOnClickListener(this);
        titleBarCenterText.setText("出行");

        trip_mode_radio_group
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Each branch first hides all four panels and then shows the one that
                        // matches the checked button.
                        if (checkedId == R.id.trip_mode_one) {
                            removeAllView();
                            all_list.setVisibility(View.VISIBLE);
                        } else if (checkedId == R.id.trip_mode_two) {
                            removeAllView();
                            bus_info.setVisibility(View.VISIBLE);
                        } else if (checkedId == R.id.trip_mode_three) {
                            removeAllView();
                            auto_car_info.setVisibility(View.VISIBLE);
                        } else if (checkedId == R.id.trip_mode_info) {
                            removeAllView();
                            webViewLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleBarBack:
                finish();
                break;
        }
    }


    //移除全部的试图

    private void removeAllView() {
        // Hides all four panels; callers then make exactly one of them visible.
        webViewLayout.setVisibility(View.GONE);
        bus_info.setVisibility(View.GONE);
        auto_car_info.setVisibility(View.GONE);
        all_list.setVisibility(View.GONE);

    }

    /**
     * 获取全部景区
     */
    private void getAllscenic() {
        Map<String, String> params = new HashMap<String, String>();
        // The server picks its action from the cmd value.
        params.put("cmd", "getAllScenicList");
        send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(),
                params, new CallBack(JSONArray.class) {
                    @Override
                    public void onSuccess(Object object) {
                        JSONArray result = (JSONArray) object;
                        AppListItem item;
                        for (int i = 0; i < result.length(); i++) {
                            // The try sits inside the loop, so a malformed element is skipped and
                            // the remaining items still load.
                            try {
                                JSONObject dataJsonObj = result.getJSONObject(i);
                                System.out.println(dataJsonObj.toString());
                                item = BeanUtils.json2Bean(AppListItem.class,
                                        dataJsonObj);
                                allScenics.add(item);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The adapter is built only after the whole reply has been added; then the
                        // inherited dialog is dismissed.
                        initListView();
                        dialog.dismiss();
                    }

                    @Override
                    public void onFailure(Integer code) {
                        dialog.dismiss();
                        // The failure code is mapped through DataDictionary to a readable label
                        // for the toast.
                        showShortToast(DataDictionary.get(code).getLabel());
                    }
                });
    }

    //填充数据
    private void initListView() {

        allScenicAdapter = new AllScenicAdapter(this, allScenics);
        all_list.setAdapter(allScenicAdapter);
        all_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // If the engine is not ready the tap does nothing and shows no message.
                boolean isInitSuccess = BaiduNaviManager.getInstance()
                        .checkEngineStatus(getApplicationContext());
                if (isInitSuccess) {
                    if (!netWorkHelper.isNetworkAvailable()) {
                        showShortToast("网络不可用,请先开启网络连接");
                    } else {
                        // The destination latitude is parsed from the tapped item's topLeft and
                        // the longitude from its topRight.
                        endLatitude = Double
                                .parseDouble(allScenics.get(position).topLeft);
                        endLngitude = Double
                                .parseDouble(allScenics.get(position).topRight);
                        launchNavigator();
                    }
                }
            }
        });
    }

    private void launchNavigator() {
        // Passes the stored start point and the chosen end point, each with an empty name.
        BaiduNaviManager.getInstance().launchNavigator(this, startLatitude,
                startLngitude, "", endLatitude, endLngitude, "",
                2, true,
                1,
                new BaiduNaviManager.OnStartNavigationListener() {
                    @Override
                    public void onJumpToNavigator(Bundle configParams) {
                        Intent intent = new Intent(TripMode.this,
                                BNavigatorActivity.class);
                        // The SDK's configuration bundle is forwarded unchanged as extras to the
                        // navigator screen.
                        intent.putExtras(configParams);
                        startActivity(intent);
                    }

                    @Override
                    public void onJumpToDownloader() {
                    }
                });
    }

    //获得定位坐标
    private void location() {
        String lat = SystemSettings.getString(this, "LOCATION_LAT");
        String lng = SystemSettings.getString(this, "LOCATION_LNG");
        // Each coordinate is replaced only when its stored string is non-empty; otherwise it keeps
        // its earlier value, which is 0.0 at first.
        if (!TextUtils.isEmpty(lng)) {
            startLngitude = Double.valueOf(lng);
        }
        if (!TextUtils.isEmpty(lat)) {
            startLatitude = Double.valueOf(lat);
        }

    }

}
