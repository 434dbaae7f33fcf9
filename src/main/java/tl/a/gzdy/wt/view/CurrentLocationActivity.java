/*
 * Shows nearby scenic spots recorded in the local SQLite table iteminfo, each with its content
 * rows ordered by the juli column. onCreate opens the database, registers a receiver for
 * "com.location.receiver", seeds the list with the name stored under "first", and then initViews
 * runs the queries and builds the adapter. Each broadcast or new intent reruns findall, which adds
 * new names, refreshes the id map and per-name content lists, and notifies the adapter. The
 * "isShowNoti" flag is true while the screen lives and false after onDestroy. Tapping a spot
 * deletes its rows and opens its detail screen.
 */
package tl.a.gzdy.wt.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.adapter.CurrentAdapter;
import tl.a.gzdy.wt.core.SystemSettings;
import tl.a.gzdy.wt.db.DBHelper;

public class CurrentLocationActivity extends BaseFragmentActivity implements View.OnClickListener {

    private CurrentAdapter mAdapter;
    /**
     * Spot names in row order; onItemClick indexes it by list position.
     */
    private List<String> mDatas = new ArrayList<String>();
    /**
     * Maps a spot name to the scenic_id that is passed as entityId.
     */
    private Map<String, String> scenic_ids = new HashMap<String, String>();
    /**
     * Maps a spot name to its content strings, ordered by juli ascending.
     */
    private Map<String, List<String>> mMap = new HashMap<String, List<String>>();
    /**
     * 标题栏返回按钮
     */
    private ImageView titleBarBack;
    /**
     * 标题栏文字
     */
    private TextView titleBarCenterText;
    private TextView titleBarRightText;
    @ViewInject(R.id.currentListView)
    private ListView currentListView;

    @ViewInject(R.id.currentLayout)
    private LinearLayout currentLayout;


    private SQLiteDatabase mSQLiteDatabase;

    private locationReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置布局与动画
        setContentView(R.layout.activity_current_location);
        super.onCreate(savedInstanceState);
        // Enter animation. Every exit path uses the reverse pair, restore and city_show_down.
        overridePendingTransition(R.anim.city_show_up, R.anim.restore);

        // Stays true until onDestroy resets it.
        SystemSettings.putBoolean(this.getApplicationContext(), "isShowNoti", true);

        /**初始化数据库*/
        this.initdatabase();
        // 注册位置更新广播
        IntentFilter filter = new IntentFilter();
        // Registered before initViews; onDestroy unregisters it.
        filter.addAction("com.location.receiver");
        mReceiver = new locationReceiver();
        this.registerReceiver(mReceiver, filter);

        //获取第一个景点，同时将第一个景点添加到列表中
        String firstname = SystemSettings.getString(this.getApplicationContext(), "first");
        // Added first so this name heads the list. The contains checks later keep the same name
        // from being added twice.
        mDatas.add(firstname);
        System.out.println("最近景点  :" + firstname);

        initViews();
        initEvents();

    }

    /**
     * 初始化数据库
     */
    private void initdatabase() {
        // Opens the database as writable, because onItemClick deletes rows.
        DBHelper sqLiteOpenHelper = new DBHelper(this, "mydatabase.db", null, 1);
        mSQLiteDatabase = sqLiteOpenHelper.getWritableDatabase();
    }

    /**
     * 收到新的Intent时重新查找所有的景点
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        findall();
    }

    /**
     * 方法描述：查找所有的景点
     */
    private void findall() {
        // "group by name" yields one row per name. Here scenic_ids is overwritten for every name,
        // whereas initViews keeps the first id it stored.
        Cursor mCursor = mSQLiteDatabase.rawQuery("select * from iteminfo group by name", null);
        while (mCursor.moveToNext()) {
            String name = mCursor.getString(mCursor.getColumnIndex("name"));
            if(!mDatas.contains(name)){
                mDatas.add(name);
            }
            scenic_ids.put(name, mCursor.getString(mCursor.getColumnIndex("scenic_id")));
        }
        mCursor.close();

        for (int i = 0; i < mDatas.size(); i++) {
            // For each name, reads all its rows with the smallest juli first, and replaces that
            // name's content list in mMap.
            Cursor mCursor1 = mSQLiteDatabase.rawQuery("select  distinct * from iteminfo where name = ? " + "order by juli asc ", new String[] {mDatas.get(i)});
            List<String> conList = new ArrayList<String>();
            while (mCursor1.moveToNext()) {
                String content = mCursor1.getString(mCursor1.getColumnIndex("content"));
                conList.add(content);
            }
            mMap.put(mDatas.get(i), conList);
            mCursor1.close();
        }
        // Relies on mAdapter, which initViews creates during onCreate.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews() {
        this.titleBarBack = (ImageView) this.findViewById(R.id.titleBarBack);
        this.titleBarCenterText = (TextView) this.findViewById(R.id.titleBarCenterText);
        this.titleBarRightText = (TextView) this.findViewById(R.id.titleBarRightText);
        //初始化titleBar
        this.titleBarCenterText.setText("位置信息");
        this.titleBarRightText.setVisibility(View.GONE);

        // Same grouped query as findall, run once to fill the lists before the adapter exists.
        Cursor mCursor = mSQLiteDatabase.rawQuery("select * from iteminfo group by name", null);
        while (mCursor.moveToNext()) {
            String name = mCursor.getString(mCursor.getColumnIndex("name"));
            String scenic_id = mCursor.getString(mCursor.getColumnIndex("scenic_id"));
            if(!mDatas.contains(name)){
                mDatas.add(name);
            }
            // Keeps an id that is already stored and adds only names not yet mapped.
            if(!scenic_ids.containsKey(name)){
                scenic_ids.put(name, scenic_id);
            }
        }
        mCursor.close();
        for (int i = 0; i < mDatas.size(); i++) {
            Cursor mCursor1 = mSQLiteDatabase.rawQuery("select  distinct * from iteminfo where name = ? " + "order by juli asc",new String[] {mDatas.get(i)});
            List<String> conList = new ArrayList<String>();
            while (mCursor1.moveToNext()) {
                String content = mCursor1.getString(mCursor1.getColumnIndex("content"));
                conList.add(content);
            }
            mMap.put(mDatas.get(i), conList);
            mCursor1.close();
        }
        // The adapter wraps mDatas and mMap directly, so findall's later changes appear after
        // notifyDataSetChanged.
        mAdapter = new CurrentAdapter(CurrentLocationActivity.this, mDatas, mMap);
        currentListView.setAdapter(mAdapter);

        if(mMap.size()<=0)
        {
            this.showShortToast("距离目的地太远~");
        }
    }

    @Override
    protected void initEvents() {
        // 点击item删除该景点的记录并跳转到景点详情
        currentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Deletes every iteminfo row with the tapped name before opening that spot's
                // details.
                mSQLiteDatabase.delete("iteminfo", "name = ?", new String[] {mDatas.get(position)});
                if(mMap.containsKey(mDatas.get(position)))
                {
                    mMap.remove(mDatas.get(position));
                }
                mAdapter.notifyDataSetChanged();
                Intent intent = new Intent(getApplicationContext(), ScenicInfoActivity.class);
                // The id is looked up by name; a name with no scenic_ids entry yields null.
                intent.putExtra("entityId", scenic_ids.get(mDatas.get(position)));
                CurrentLocationActivity.this.startActivity(intent);
                // Closes this screen after starting the detail screen, using the reverse
                // animation.
                CurrentLocationActivity.this.finish();
                overridePendingTransition(R.anim.restore, R.anim.city_show_down);
            }
        });
        this.titleBarBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleBarBack:
                this.finish();
                overridePendingTransition(R.anim.restore, R.anim.city_show_down);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the exit animation. Every key returns false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            overridePendingTransition(R.anim.restore, R.anim.city_show_down);
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        // Resets the flag that onCreate set to true.
        SystemSettings.putBoolean(this.getApplicationContext(), "isShowNoti", false);
    }

    /**
     * Registered in onCreate without a handler, so onReceive runs on the main thread and can
     * safely update the adapter through findall.
     */
    class locationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("new   locationReceiver");
            findall();
        }
    }
}
