/*
 * Fetches phone numbers from the server, lists them and dials the one the user taps. onCreate
 * finds the views, then telephoneList posts a "telephoneList" command. Its callback parses each
 * JSON object into a Phone, appends it to phones and binds the adapter through initListView.
 * onItemClick reads the tapped row back out of that same phones list, so list order and adapter
 * positions must stay in step.
 */
package tl.a.gzdy.wt.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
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

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.adapter.CallPhoneAdapter;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.DataDictionary;
import tl.a.gzdy.wt.domain.Phone;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.utils.CreateNewFile;
import tl.a.gzdy.wt.utils.beans.BeanUtils;

/**
 * 市民电话列表
 *
 */
public class CallPhoneActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private LinearLayout titleBarBack;// 返回键
    private TextView titleBarCenterText;// 标题
    private TextView titleBarRightText;

    private ListView callListView;
    private CallPhoneAdapter callPhoneAdapter;
    private List<Phone> phones = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android only accepts window features requested before setContentView, so this call must
        // stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_call_phone);
        super.onCreate(savedInstanceState);
        getApplicationManager().addActivity(this);
        openActivityAnimation();// 开启动画
        initViews();// 初始化控件
        initEvents();// 初始化事件
        telephoneList();
        // This binds an adapter only if phones already holds entries when it runs. The request
        // callback calls initListView again after parsing, so the list is filled either way.
        initListView();
    }

    private void telephoneList() {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "telephoneList");
        send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params, new CallBack(JSONArray.class) {
            @Override
            public void onSuccess(Object result) {
                JSONArray array = (JSONArray) result;

                for (int i = 0; i < array.length(); i++) {
                    // A single malformed element aborts the whole load: the dialog is dismissed,
                    // an error toast is shown and the screen closes, even if earlier elements
                    // parsed.
                    try {
                        Phone phone = BeanUtils.json2Bean(Phone.class, array.getJSONObject(i));
                        phones.add(phone);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dialog.dismiss();
                        showShortToast(R.string.dataload_error);
                        finish();
                        return;
                    }
                }
                // Entries are only appended, never cleared, which relies on telephoneList running
                // once per screen, as onCreate does. An empty array still reaches the success
                // toast.
                initListView();
                showShortToast(R.string.phone_data_load_success);
            }

            @Override
            public void onFailure(Integer code) {
                showShortToast(DataDictionary.get(code).getLabel());
            }
        });
    }

    private void initListView() {
        // With three parsed entries, an adapter over those three is set. A response of [] leaves
        // callListView with no adapter at all.
        if (phones.size() > 0) {
            callPhoneAdapter = new CallPhoneAdapter(this, phones);
            callListView.setAdapter(callPhoneAdapter);
        }
    }


    @Override
    protected void initViews() {
        titleBarBack = (LinearLayout) findViewById(R.id.titleBarBack);
        titleBarCenterText = (TextView) findViewById(R.id.titleBarCenterText);
        titleBarRightText = (TextView) findViewById(R.id.titleBarRightText);
        titleBarCenterText.setText(R.string.call);
        titleBarRightText.setVisibility(View.GONE);

        callListView = (ListView) findViewById(R.id.callListView);
        callListView.setOnItemClickListener(this);
    }

    @Override
    protected void initEvents() {
        titleBarBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleBarBack:
                finish();
                closeActivityAnimation();// 关闭动画

                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes phones, the list the adapter was built from. A Phone whose phone field
        // is null gets a toast instead of a call.
        String phone = phones.get(position).phone;
        if (phone != null) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            // ACTION_CALL places the call directly rather than opening the dialer and needs the
            // CALL_PHONE permission. A number such as 12345 becomes the URI tel:12345.
            intent.setData(Uri.parse("tel:" + phone));
            startActivity(intent);
        } else {
            showShortToast(R.string.no_phone);
        }

    }
}
