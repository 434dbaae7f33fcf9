/*
 * Shows the user's saved items for one of five categories, loaded from the server, and lets the
 * user switch category through a pop-up selector list. The chosen index is stored under
 * "COLLECT_ITEM" so that onResume reloads the same category, and onDestroy writes 0 back.
 * collectList sends the matching collectType code, turns the returned JSON array into Collect
 * objects in the shared collects list, sets the title to the category label and rebuilds the
 * adapter. Item taps read that title back to pick the detail screen, so the title text and the
 * loaded list must stay in step.
 */
package tl.a.gzdy.wt.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import tl.a.gzdy.wt.adapter.CollectAdapter;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.DataDictionary;
import tl.a.gzdy.wt.core.SystemSettings;
import tl.a.gzdy.wt.domain.Collect;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.utils.CreateNewFile;
import tl.a.gzdy.wt.utils.beans.BeanUtils;

public class CollectActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     *收藏ListView
     */
    private ListView collectListView;

    /**
     * Shared by the network callback, which appends to it, and onItemClick, which indexes it by
     * row position. Callers clear it before each reload so one category's results do not pile onto
     * another's.
     */
    private List<Collect> collects = new ArrayList<>();

    private TextView titleBarRightText;

    /**
     *标题栏返回按钮
     */
    private ImageView titleBarBack;

    /**
     * 标题栏文字
     */
    private TextView titleBarCenterText;

    /**
     * 标题栏选择收藏类型
     */
    private LinearLayout selectCollect;

    /**
     * 加载收藏信息类型
     */
    private ListView collectSelectListView;

    private ArrayAdapter<String> arrayAdapte;

    /**
     * 显示收藏类型
     */
    private LinearLayout showCollectType;

    private CollectAdapter collectAdapter;

    /**
     * Parallel to collectType: the label at index i belongs to the server code at index i.
     * onItemClick compares the title text against these labels.
     */
    private final String[] collectArr = {"景点", "酒店", "餐饮", "休闲娱乐", "特产"};


    /**
     * Server type codes sent as COLLECT_TYPE, matched to collectArr index by index.
     */
    private final String[] collectType = {
            DataDictionary.DD20001001.getValue().toString(),
            DataDictionary.DD20001002.getValue().toString(),
            DataDictionary.DD20001003.getValue().toString(),
            DataDictionary.DD20001004.getValue().toString(),
            DataDictionary.DD20001005.getValue().toString()
    };

    /**
     * True while the collection list is visible and the selector hidden. The title-bar toggle
     * flips it, and choosing a category sets it back to true.
     */
    private boolean listShown = true;

    /**
     * Category index read back from settings in onResume. onDestroy stores 0, so the next instance
     * starts with collectArr[0] and collectType[0].
     */
    private int itemPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //拿掉标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Called after requestWindowFeature because Android rejects window features requested once
        // content has been set.
        setContentView(R.layout.activity_collect);
        super.onCreate(savedInstanceState);
        this.getApplicationManager().addActivity(this);
        openActivityAnimation();
        initViews();
        initEvents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so returning from a detail
        // screen reloads the list. Clearing first stops the callback from appending to old items.
        if(collects != null){
            collects.clear();
            itemPosition = SystemSettings.getInt(this, "COLLECT_ITEM");
            collectList(itemPosition);
        }
    }

    /**
     * 当Activity挂掉时，将itemPosition值恢复默认值
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SystemSettings.putInt(this, "COLLECT_ITEM", 0);
    }

    /**
     * 从服务器加载数据
     *
     * @param pos 收藏类型下标
     */
    private void collectList(final int pos) {
        // pos must be a valid index in both collectType and collectArr. Selector positions 0 to 4
        // satisfy this.
        Map<String, String> params = new HashMap<>();
        // cmd selects the server action. COLLECT_TYPE picks the category by the code at the same
        // index as the title label.
        params.put("cmd", "collectList");
        params.put("COLLECT_TYPE", collectType[pos]);
        // Posts to Constants.ACCESS_PATH with a fresh temp file name. The CallBack is built with
        // JSONArray.class, and onSuccess casts its result to JSONArray to match.
        send(Constants.ACCESS_PATH,
                CreateNewFile.tempFileName(),
                params,
                new CallBack(JSONArray.class) {
                    @Override
                    public void onSuccess(Object result) {
                        JSONArray array = (JSONArray) result;
                        for (int i = 0; i < array.length(); i++) {
                            try {
                                // A JSONException on any element aborts the whole load: it
                                // dismisses the dialog, shows an error toast, closes the screen
                                // and returns, so the title and list are not updated with partial
                                // data.
                                Collect collect = BeanUtils.json2Bean(Collect.class, array.getJSONObject(i));
                                collects.add(collect);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dialog.dismiss();
                                showShortToast(R.string.dataload_error);
                                finish();
                                return;
                            }
                        }
                        // The title is set only after a successful parse, because onItemClick uses
                        // it to choose the target screen. For example, pos 2 sets the title to
                        // collectArr[2].
                        titleBarCenterText.setText(collectArr[pos]);
                        // Builds a new adapter over the refilled collects list on every load.
                        initListView();
                        showShortToast(R.string.collect_list_load_success);
                    }

                    @Override
                    public void onFailure(Integer code) {
                        // The failure code is mapped through DataDictionary to a label for the
                        // toast. The list stays as it was cleared, and the title is unchanged.
                        showShortToast(DataDictionary.get(code).getLabel());
                    }
                });
    }

    /**
     * 初始化ListView数据
     */
    private void initListView() {
        this.collectAdapter = new CollectAdapter(this, this, collects);
        collectListView.setAdapter(this.collectAdapter);
    }

    @Override
    protected void initViews() {
        this.titleBarBack = (ImageView) this.findViewById(R.id.titleBarBack);
        this.titleBarCenterText = (TextView) this.findViewById(R.id.titleBarCenterText);
        this.titleBarRightText = (TextView) this.findViewById(R.id.titleBarRightText);

        //初始化titleBar
        this.titleBarCenterText.setText("景点");
        // The right-hand title text has no role on this screen.
        this.titleBarRightText.setVisibility(View.GONE);

        this.collectListView = (ListView) this.findViewById(R.id.collectListView);

        this.collectSelectListView = (ListView) this.findViewById(R.id.collectSelectListView);

        this.selectCollect = (LinearLayout) this.findViewById(R.id.selectCollect);

        // showCollectType is the tap target that toggles the selector. selectCollect is the
        // container that is shown or hidden.
        this.showCollectType = (LinearLayout) this.findViewById(R.id.showCollectType);

        // The selector shows collectArr, so its click positions run from 0 to 4.
        arrayAdapte = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, collectArr);
        this.collectSelectListView.setAdapter(arrayAdapte);

    }

    @Override
    protected void initEvents() {
        this.titleBarBack.setOnClickListener(this);
        this.collectListView.setOnItemClickListener(this);
        this.showCollectType.setOnClickListener(this);
        /**
         * 点击收藏分类事件
         */
        this.collectSelectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(collects != null){
                    collects.clear();
                    // Hides the selector and shows the list again, matching listShown = true below.
                    selectCollect.setVisibility(View.INVISIBLE);
                    collectListView.setVisibility(View.VISIBLE);
                    // Loads the new category, then stores its index so that a later onResume
                    // reloads this category rather than the previous one.
                    collectList(position);
                    SystemSettings.putInt(CollectActivity.this, "COLLECT_ITEM", position);
                    listShown = true;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleBarBack:
                this.finish();
                closeActivityAnimation();
                break;
            case R.id.showCollectType:
                // Swaps the two views using INVISIBLE, so each keeps its layout space while
                // hidden.
                if(listShown){
                    selectCollect.setVisibility(View.VISIBLE);
                    collectListView.setVisibility(View.INVISIBLE);
                    listShown = false;
                } else {
                    selectCollect.setVisibility(View.INVISIBLE);
                    collectListView.setVisibility(View.VISIBLE);
                    listShown = true;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The HouseInfoActivity intent serves categories 1 to 4. Category 0 goes to
        // ScenicInfoActivity instead, with qrCode set to false.
        Intent circumIntent = new Intent(this, HouseInfoActivity.class);
        circumIntent.putExtra("entityId", collects.get(position).entity.id);
        /**
         * 获取titleBar的文字，根据文字再跳转到相应的信息界面
         */
        String shownCategory = this.titleBarCenterText.getText().toString();
        // The category is recovered from the title text. For example, a title equal to
        // collectArr[3] sends position 3 to HouseInfoActivity. A title that matches none of the
        // labels starts nothing.
        if (collectArr[0].equals(shownCategory)) {
            Intent intent = new Intent(this, ScenicInfoActivity.class);
            intent.putExtra("entityId", collects.get(position).entity.id);
            intent.putExtra("qrCode", false);
            startActivity(intent);
        } else if (collectArr[1].equals(shownCategory)) {
            circumIntent.putExtra("position", 1);
            startActivity(circumIntent);
        } else if (collectArr[2].equals(shownCategory)) {
            circumIntent.putExtra("position", 2);
            startActivity(circumIntent);
        } else if (collectArr[3].equals(shownCategory)) {
            circumIntent.putExtra("position", 3);
            startActivity(circumIntent);
        } else if (collectArr[4].equals(shownCategory)) {
            circumIntent.putExtra("position", 4);
            startActivity(circumIntent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Passes every key to the base behavior unchanged.
        return super.onKeyDown(keyCode, event);
    }

}
