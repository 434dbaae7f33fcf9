/*
 * Lists reviews for a single entity whose id arrives in the "entityId" intent extra. onCreate
 * reads that id before initListView, which creates the empty appraises list, starts the request
 * and attaches a ScenicComAdapter over that same list. The server callback appends parsed Appraise
 * objects to the shared list and then calls notifyDataSetChanged on scenicAdapter. APPRAISE_TYPE
 * is always the DD20001001 code, and the title bar offers only a back button.
 */
package tl.a.gzdy.wt.view;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.adapter.ScenicComAdapter;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.DataDictionary;
import tl.a.gzdy.wt.domain.Appraise;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.utils.CreateNewFile;
import tl.a.gzdy.wt.utils.beans.BeanUtils;
import tl.a.gzdy.wt.view.custom.LoadListView;

/**
 * 景点评论
 */

public class CommentActivity extends BaseFragmentActivity implements View.OnClickListener{

    /**
     * Looked up in initListView rather than initViews.
     */
    private LoadListView commentListView;

    private ScenicComAdapter scenicAdapter;

    private TextView titleBarRightText;

    /**
     *标题栏返回按钮
     */
    private LinearLayout titleBarBack;

    /**
     * 标题栏文字
     */
    private TextView titleBarCenterText;

    private String entityId;

    /**
     * Created in initListView and shared with the adapter; the callback appends to it.
     */
    private List<Appraise> appraises;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //拿掉标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comment);
        super.onCreate(savedInstanceState);
        this.getApplicationManager().addActivity(this);
        openActivityAnimation();

        // Read before initListView, which sends it as ENTITY_ID. If the extra is absent, the value
        // is null.
        entityId = this.getIntent().getStringExtra("entityId");

        initViews();
        initEvents();

        initListView();
    }

    /**
     * 初始化ListView
     */
    private void initListView() {
        this.commentListView = (LoadListView) this.findViewById(R.id.commentListView);
        // A fresh list on each call, so the adapter and the callback share this one reference.
        appraises = new ArrayList<>();
        getData();
        // The adapter wraps the same list that getData fills, so notifyDataSetChanged in the
        // callback shows the new rows.
        scenicAdapter = new ScenicComAdapter(this, appraises);
        this.commentListView.setAdapter(scenicAdapter);
    }

    /**
     * 从服务器加载数据
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "appraiseList");
        params.put("ENTITY_ID", entityId); //景点id
        // Uses the same code that CollectActivity sends for its first category.
        params.put("APPRAISE_TYPE", DataDictionary.DD20001001.getValue().toString()); //评论类型
        send(Constants.ACCESS_PATH,
                CreateNewFile.tempFileName(),
                params,
                new CallBack(JSONArray.class) {
                    @Override
                    public void onSuccess(Object result) {
                        JSONArray array = (JSONArray) result;
                        for (int i = 0; i < array.length(); i++) {
                            try {
                                // Each element is converted by BeanUtils.json2Bean. A malformed
                                // element dismisses the dialog, shows an error toast and calls
                                // finish.
                                Appraise appraise = BeanUtils.json2Bean(Appraise.class, array.getJSONObject(i));
                                appraises.add(appraise);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dialog.dismiss();
                                showShortToast(R.string.dataload_error);
                                finish();
                            }
                        }
                        // Refreshes the adapter once, after the loop, rather than once per item.
                        scenicAdapter.notifyDataSetChanged();
                        showShortToast(R.string.comment_list_load_success);
                    }

                    @Override
                    public void onFailure(Integer code) {
                        // The failure code is mapped through DataDictionary to a label for the
                        // toast.
                        showShortToast(DataDictionary.get(code).getLabel());
                    }
                });
    }

    @Override
    protected void initViews() {
        // Cast to LinearLayout here, so the activity_comment layout must declare titleBarBack as
        // one.
        this.titleBarBack = (LinearLayout) this.findViewById(R.id.titleBarBack);
        this.titleBarCenterText = (TextView) this.findViewById(R.id.titleBarCenterText);
        this.titleBarRightText = (TextView) this.findViewById(R.id.titleBarRightText);

        //初始化titleBar
        this.titleBarCenterText.setText(R.string.comment_list);
        this.titleBarRightText.setVisibility(View.GONE);
    }

    @Override
    protected void initEvents() {
        this.titleBarBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // finish is followed by the base class's closing animation.
            case R.id.titleBarBack:
                this.finish();
                closeActivityAnimation();
                break;
            default:
                break;
        }
    }


}
