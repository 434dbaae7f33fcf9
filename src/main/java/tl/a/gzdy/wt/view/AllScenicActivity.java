/*
 * Lists scenic spots. Tapping one opens either the spot's detail screen or a map location,
 * depending on the "function" intent extra. For "navigation" and "scenicInfo" the list comes from
 * the server through getAllscenic. Any other value takes the list from the scenicList of the JSON
 * passed in the "gather" extra. The flag field records which screen a tap should open. The
 * pull-to-refresh and load-more gestures only stop their spinners after two seconds; neither
 * requests data.
 */
package tl.a.gzdy.wt.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import tl.a.gzdy.wt.domain.AppListItem;
import tl.a.gzdy.wt.domain.Scenic;
import tl.a.gzdy.wt.domain.ScenicActivity;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.utils.CreateNewFile;
import tl.a.gzdy.wt.utils.beans.BeanUtils;
import tl.a.gzdy.wt.view.custom.RefreshLayout;

/**
 * 所有景点
 */
public class AllScenicActivity extends BaseFragmentActivity implements
        SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

    private LinearLayout titleBarBack;
    private TextView titleBarCenterText;
    private RefreshLayout swipeLayout;

    private ListView list_all;

    private AllScenicAdapter allScenicAdapter;
    /**
     * Backing list for the adapter. getAllscenic appends server items to it, while the "gather"
     * branch replaces it with the parsed scenicList.
     */
    private List<AppListItem> allScenics = new ArrayList<AppListItem>();
    private ScenicActivity activity;
    private Scenic scenic;
    //全部景点数据请求    flag：2景点详情    1导航
    private int flag;
    private String functionName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_scenic_activity);

        initViews();
        initEvents();
        // Posted so the spinner starts after the layout is attached; onRefresh then schedules it
        // to stop two seconds later.
        swipeLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        }));
        onRefresh();

        functionName = getIntent().getStringExtra("function");
        // "navigation" sets flag 1, so a tap opens the map; "scenicInfo" and every other value set
        // flag 2, so a tap opens the detail screen.
        if (functionName.equals("navigation")) {
            titleBarCenterText.setText("选择目的地");
            flag = 1;
            //从webservice获取全部景点数据
            getAllscenic();
        } else if (functionName.equals("scenicInfo")) {
            titleBarCenterText.setText("景点");
            flag = 2;
            //从webservice获取全部景点数据
            getAllscenic();
        } else {
            titleBarCenterText.setText("景点");
            flag = 2;
            try {
                // Parses the "gather" extra as JSON into a ScenicActivity, whose scenicList
                // becomes the displayed list.
                activity = BeanUtils.json2Bean(ScenicActivity.class, new JSONObject(
                        this.getIntent().getStringExtra("gather")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            allScenics = activity.scenicList;


            // This list is already in memory, so the adapter is built at once with no request.
            initListView();
        }

        // The tap position indexes allScenics, the same list the adapter displays.
        list_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //若是为景点详情数据
                if (flag == 2) {
                    Intent intent = new Intent(AllScenicActivity.this,ScenicInfoActivity.class);
                    // Passes the spot id as "entityId" with "qrCode" set to false.
                    intent.putExtra("entityId",allScenics.get(position).id);
                    intent.putExtra("qrCode",false);
                    startActivity(intent);
                } else if (flag == 1) {
                    //导航：在地图上看目的地，点它开始导航
                    Intent intent = new Intent(AllScenicActivity.this, ScenicLocationActivity.class);
                    // topLeft and topRight are parsed as doubles into a two-element "location"
                    // array; "1.5" and "2.25" become {1.5, 2.25}.
                    intent.putExtra("location", new double[]{Double.parseDouble(allScenics.get(position).topLeft),
                            Double.parseDouble(allScenics.get(position).topRight)});
                    startActivity(intent);
                }
            }
        });

    }


    //标题栏
    @Override
    protected void initViews() {
        list_all = (ListView) findViewById(R.id.list_all);
        titleBarCenterText = (TextView) findViewById(R.id.titleBarCenterText);
        titleBarBack = (LinearLayout) findViewById(R.id.titleBarBack);
        // RefreshLayout takes both a refresh listener and a load listener, which initEvents sets.
        swipeLayout = (RefreshLayout) findViewById(R.id.swipe_container);
        //设置刷新时动画的颜色，可以设置4个
        swipeLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule,
                R.color.color_bule2, R.color.color_bule3);

    }

    @Override
    protected void initEvents() {
        titleBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllScenicActivity.this.finish();
            }
        });

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadListener(this);

    }

    /**
     * 请求服务器数据，获取所有景点列表json
     */
    private void getAllscenic() {

        // Only cmd getAllScenicList is sent, so the whole list comes in one JSONArray response.
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "getAllScenicList");

        send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params,
                new CallBack(JSONArray.class) {
                    @Override
                    public void onSuccess(Object object) {
                        JSONArray json = (JSONArray) object;
                        // Each element is converted on its own; one that throws JSONException is
                        // logged and skipped while the rest are still added.
                        for (int i = 0; i < json.length(); i++) {
                            try {

                                JSONObject temp = json.getJSONObject(i);
                                System.out.println(temp.toString());
                                AppListItem scenic = BeanUtils.json2Bean(AppListItem.class,
                                        temp);
                                // Items are appended to the existing list, which is not cleared
                                // first.
                                allScenics.add(scenic);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // The adapter is built only after every element has been processed.
                        initListView();
                        dialog.dismiss();

                    }

                    @Override
                    public void onFailure(Integer code) {
                        dialog.dismiss();
                        showShortToast(DataDictionary.get(code).getLabel());

                    }
                });
    }

    private void initListView() {
        // Each call creates a new adapter over the current allScenics list.
        allScenicAdapter = new AllScenicAdapter(this, allScenics);
        list_all.setAdapter(allScenicAdapter);

        list_all.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        });
    }

    //下拉刷新  false为完成，休息2秒
    @Override
    public void onRefresh() {
        // Only hides the refresh spinner after 2000 ms; the list is not reloaded.
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(false);
            }
        }, 2000);

    }

    //上拉加载，false为完成，休息两秒
    @Override
    public void onLoad() {
        // Only ends the loading state after 2000 ms; no further items are fetched.
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setLoading(false);
            }
        }, 2000);
    }

}
