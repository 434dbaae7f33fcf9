/*
 * Lists the appraisals of one record and lets a logged-in user post a new one. onCreate reads the
 * record ID from the "djy_id" extra and sends getActivitiesDetails; the response's appraiseList
 * becomes the list data and the count label. A successful post clears the input and fetches the
 * details again, so the list is always rebuilt from the server, never changed locally.
 */
package tl.a.gzdy.wt.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.adapter.DangJiYouAdapter;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.DataDictionary;
import tl.a.gzdy.wt.domain.Appraise;
import tl.a.gzdy.wt.domain.ScenicActivity;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.utils.CreateNewFile;
import tl.a.gzdy.wt.utils.beans.BeanUtils;

/**
 * 党纪游评论界面
 */
public class DangJiYouApprise extends BaseFragmentActivity implements View.OnClickListener {

    private TextView tv_back;

    private TextView appraisNumber;

    private ListView appraisList;

    private EditText evaluateShare;

    private Button AppraiseButton;

    private DangJiYouAdapter dangJiYouAdapter;

    /**
     * Replaced by the list from each detail response; the initial empty list is never shown, since
     * no adapter exists before the first response.
     */
    private List<Appraise> appraises = new ArrayList<Appraise>();

    private String dangJiYouId;

    private ScenicActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dang_ji_you_apprise);
        // Read before doGetActivitiesDetails, which sends it as ID; doAppraise also sends it as
        // ENTITY_ID.
        dangJiYouId = getIntent().getStringExtra("djy_id");
        initViews();
        initEvents();
        doGetActivitiesDetails();
    }

    @Override
    protected void initViews() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        appraisNumber = (TextView) findViewById(R.id.appraisNumber);
        appraisList = (ListView) findViewById(R.id.appraisList);
        evaluateShare = (EditText) findViewById(R.id.evaluateShare);
        AppraiseButton = (Button) findViewById(R.id.Appraise);
    }

    @Override
    protected void initEvents() {
        tv_back.setOnClickListener(this);
        AppraiseButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.Appraise:
                // Trimmed first, so text made only of spaces counts as empty. Text is checked
                // before login, so an empty box never opens the login screen.
                evaluate_message = evaluateShare.getText().toString().trim();
                if(TextUtils.isEmpty(evaluate_message)){
                    showShortToast("\u8bf7\u8f93\u5165\u8bc4\u4ef7\u5185\u5bb9");
                    break;
                }
                // Without a logged-in user nothing is posted; the typed text stays in the box for
                // after login.
                if (getApplicationManager().getCurUser() == null) {
                    showShortToast("\u4f60\u8fd8\u6ca1\u6709\u767b\u9646\uff0c\u767b\u9646\u540e\u5373\u53ef\u8fdb\u884c\u8bc4\u4ef7");
                    startActivity(LoginActivity.class);
                    break;
                }
                doAppraise();
                break;
        }
    }

    private void initListView() {
        // A new adapter is built on each response rather than updating the old one.
        dangJiYouAdapter = new DangJiYouAdapter(this, appraises);
        appraisList.setAdapter(dangJiYouAdapter);
    }

    /**
     * Set in onClick just before doAppraise, which reads it as the MESSAGES parameter.
     */
    private String evaluate_message;

    /**
     * 评论接口
     */
    public void doAppraise() {
        // Shows a progress dialog, then sends the message with the same TYPE value that praise
        // uses.
        setProgressDialog(null, "\u6570\u636e\u52a0\u8f7d\u4e2d..", false, false);
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "appraise");
        params.put("ENTITY_ID", dangJiYouId);
        params.put("MESSAGES", evaluate_message);
        params.put("TYPE", DataDictionary.DD20001006.getValue().toString());
        send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params,
                new CallBack(String.class) {

                    @Override
                    public void onSuccess(Object result) {
                        // The input is cleared only on success; on failure the text stays so it
                        // can be sent again.
                        evaluateShare.setText("");
                        showShortToast("\u8bc4\u4ef7\u6210\u529f");
                        doGetActivitiesDetails();
                    }

                    @Override
                    public void onFailure(Integer code) {
                        showShortToast(DataDictionary.get(code).getLabel());
                    }
                });
    }


    /**
     * 获取党纪游详情
     */
    public void doGetActivitiesDetails() {
        Map<String,String> params = new HashMap<String, String>();
        params.put("cmd","getActivitiesDetails");
        params.put("ID", dangJiYouId);

        send(Constants.ACCESS_PATH,CreateNewFile.tempFileName(),params,
                new CallBack(JSONObject.class) {
                    @Override
                    public void onSuccess(Object result) {
                        JSONObject jsonObject = (JSONObject) result;
                        activity = BeanUtils.json2Bean(ScenicActivity.class,jsonObject);
                        // The count and list come straight from the response, so appraiseList must
                        // be present there.
                        appraises = activity.appraiseList;
                        appraisNumber.setText("(" + appraises.size() + ")");
                        initListView();
                    }

                    @Override
                    public void onFailure(Integer code) {
                        showShortToast(DataDictionary.get(code).getLabel());
                    }
                });

    }

}
