/*
 * Lets the user rate the entity whose id arrives as the "entityId" intent extra, by typing a
 * review and picking stars. When the button is pressed, the text must be non-empty after trimming
 * and the rating above zero. The rating times ten, truncated to an int, is then posted with the
 * text as an "appraise" request. A successful reply closes the screen, and a failure shows the
 * label for its code.
 */
package tl.a.gzdy.wt.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.DataDictionary;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.utils.CreateNewFile;

public class EvaluateIdentent extends BaseFragmentActivity implements View.OnClickListener{
    private EditText ed_evaluate;
    private RatingBar ratingBar;
    private Button btn_evaluate;
    private String entityId;
    private int star_level;
    private LinearLayout titleBarBack;
    private TextView titleBarCenterText;
    String evalua_content;
    private String scenic_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evaluate_identent);
        // This is null when the extra is missing, and it is then sent as ENTITY_ID unchanged.
        entityId=getIntent().getStringExtra("entityId");
        initViews();
        initEvents();
    }


    @Override
    protected void initViews() {
        ed_evaluate=(EditText)findViewById(R.id.ed_evaluate);
        ratingBar=(RatingBar)findViewById(R.id.ratingBar);
        btn_evaluate=(Button)findViewById(R.id.btn_evaluate);
        titleBarBack=(LinearLayout)findViewById(R.id.titleBarBack);
        titleBarCenterText=(TextView)findViewById(R.id.titleBarCenterText);
    }

    @Override
    protected void initEvents() {
        btn_evaluate.setOnClickListener(this);
        titleBarBack.setOnClickListener(this);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

            }
        });
        titleBarCenterText.setText("评价");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.titleBarBack:
                finish();
                break;
            case R.id.btn_evaluate:
                evalua_content = ed_evaluate.getText().toString().trim();
                if(TextUtils.isEmpty(evalua_content)){
                    showShortToast("请输入评价内容");
                    break;
                }
                // A rating of 0 is rejected, so the user must pick at least one step.
                if(ratingBar.getRating()==0){
                    showShortToast("请输入评分");
                    break;
                }
                // Multiplying by ten turns half stars into whole numbers: 3.5 stars gives 35 and 4
                // stars gives 40.
                float starScore=ratingBar.getRating()*10;
                star_level=(int)starScore;
                doAppraise();
                break;
        }
    }

    /**
     * 意见反馈
     *
     * @param evalua_content
     */
    private void feedBack(String evalua_content, String star_level) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "evaluateIndent");
        params.put("MESSAGES", evalua_content);
        params.put("ENTITY_ID", scenic_id);
        params.put("STAR_LEVEL", star_level);
        send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params, new CallBack(null) {
            @Override
            public void onSuccess(Object result) {
                showShortToast("评价成功");
                finish();
                closeActivityAnimation();
            }

            @Override
            public void onFailure(Integer code) {
                showShortToast(DataDictionary.get(code).getLabel());

            }
        });
    }

    /**
     * 描述评分信息
     */
    public void doAppraise() {

        // Shows a loading dialog before the request is sent.
        setProgressDialog(null, "数据加载中..", false, false);
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "appraise");
        params.put("ENTITY_ID", entityId);
        params.put("MESSAGES", evalua_content);
        params.put("STAR_LEVEL", Integer.toString(star_level));
        // TYPE uses the same DataDictionary value that EditShare sends as ENTITY_TYPE.
        params.put("TYPE",DataDictionary.DD20001001.getValue().toString());
        send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params,
                new CallBack(String.class) {
                    @Override
                    public void onSuccess(Object result) {
                        // The screen closes only on success; on failure it stays open with the
                        // text and the rating kept.
                        showShortToast("评价成功");
                        finish();
                    }

                    @Override
                    public void onFailure(Integer code) {
                        showShortToast(DataDictionary.get(code).getLabel());
                    }
                });

    }
}
