/*
 * Lists shared items fetched from the server and lets the user refresh, open one, or publish a new
 * one. onCreate shows the refresh spinner and calls onRefresh, which calls getAllShare after 1.5
 * s. getAllShare parses the JSONArray reply into AppListItem objects and passes them to
 * initShareListView, which either builds the adapter around that list or refills the existing one.
 * onRestart reloads the list whenever the user returns to this page. The publish button sends a
 * user with no current account to LoginActivity, and anyone else to EditShare.
 */
package tl.a.gzdy.wt.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.adapter.ShareAdapter;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.DataDictionary;
import tl.a.gzdy.wt.domain.AppListItem;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.utils.CreateNewFile;
import tl.a.gzdy.wt.utils.beans.BeanUtils;
import tl.a.gzdy.wt.view.custom.RefreshLayout;

/**
 * 分享汇
 */
public class Share extends BaseFragmentActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

    private LinearLayout titleBarBack;
    private TextView titleBarCenterText;
    private ListView share_listview;
    private ShareAdapter allshareAdapter;
    private RefreshLayout swipeLayout;
    private ImageView issue_share;
    private FrameLayout share_frame;
    private List<AppListItem> shares = new ArrayList<>();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share);
        initViews();
        initEvents();
        /* 显示刷新动画并加载数据 */
        swipeLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        }));
        onRefresh();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getAllShare();
    }
    
    /**
     * 获取分享列表
     */
    private void getAllShare() {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "getShareList");
        params.put("TYPE", DataDictionary.DD20020001.getValue().toString());

        // The reply is parsed as a JSONArray of share items.
        send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params, new CallBack(JSONArray.class) {
            @Override
            public void onSuccess(Object result) {
                /* 解析分享列表 */
                JSONArray jsonArray = (JSONArray) result;
                List<AppListItem> allShare = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A bad element closes the page, but the loop keeps going and the items parsed
                    // so far are still handed to the list.
                    try {
                        AppListItem shareItem = BeanUtils.json2Bean(AppListItem.class, jsonArray.getJSONObject(i));
                        allShare.add(shareItem);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dialog.dismiss();
                        showShortToast("数据加载失败");
                        finish();
                    }
                }
                // An empty result is still passed on, so a refresh that returns nothing clears the
                // items already shown.
                if (allShare.size() <= 0) {
                    showShortToast("暂无分享列表!");
                }
                initShareListView(allShare);
            }

            @Override
            public void onFailure(Integer code) {
                showShortToast(DataDictionary.get(code).getLabel());
            }
        });
    }


    @Override
    protected void initViews() {
        titleBarCenterText = (TextView) findViewById(R.id.titleBarCenterText);
        share_listview = (ListView) findViewById(R.id.share_listview);
        issue_share = (ImageView) findViewById(R.id.issue_share);
        share_frame = (FrameLayout) findViewById(R.id.share_frame);
        titleBarBack = (LinearLayout) findViewById(R.id.titleBarBack);
        swipeLayout = (RefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setColorSchemeResources(R.color.color_bule2,
                R.color.color_bule, R.color.color_bule2,
                R.color.color_bule3);

    }


    @Override
    protected void initEvents() {
        titleBarBack.setOnClickListener(this);
        issue_share.setOnClickListener(this);
        titleBarCenterText.setText("分享汇");
        share_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Share.this, ShareDetails.class);
                // position indexes shares. This is valid only because shares is the list the adapter
                // shows.
                intent.putExtra("appListId", shares.get(position).id);
                startActivity(intent);
            }
        });
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleBarBack:
                finish();
                break;
            case R.id.issue_share:
                // A null current user is treated as not logged in.
                if (getApplicationManager().getCurUser() == null) {
                    showShortToast("你还没有登陆，登陆后即可发布游记");
                    startActivity(LoginActivity.class);
                } else {
                    startActivity(EditShare.class);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 初始化分享listview
     * @param allShare
     */
    private void initShareListView(List<AppListItem> allShare) {
        // The first load makes allShare the adapter's backing list. Later loads refill that same
        // shares in place and notify. Reassigning shares after this would detach it from the
        // adapter.
        if (allshareAdapter == null) {
            this.shares = allShare;
            allshareAdapter = new ShareAdapter(this, shares);
            share_listview.setAdapter(allshareAdapter);
        } else {
            shares.clear();
            shares.addAll(allShare);
            allshareAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is cleared right after the request is issued in this task, not when the
        // reply's callback runs.
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                /*加载数据*/
                getAllShare();
                swipeLayout.setRefreshing(false);
            }
        }, 1500);
    }

    @Override
    public void onLoad() {
        // Pull-up loading only hides the loading indicator after 2 s. No further items are
        // fetched, so the list always holds one full reply.
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setLoading(false);
            }
        }, 2000);
    }
}
