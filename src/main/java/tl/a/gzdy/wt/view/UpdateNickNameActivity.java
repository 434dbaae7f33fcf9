/*
 * Lets the user edit the nickname kept in stored settings and sends a change to the server. The
 * text field starts with the stored nickname. updateNickName checks the trimmed input and calls
 * updateName only for a real change. The stored value is overwritten only after the server reports
 * success, so a failed request leaves it unchanged.
 */
package tl.a.gzdy.wt.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.DataDictionary;
import tl.a.gzdy.wt.core.SystemSettings;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.utils.CreateNewFile;

/**
 * @ClassName: UpdateNickNameActivity
 * @Despriction 我的--修改昵称
 */
public class UpdateNickNameActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    private LinearLayout titleBarBack;
    private TextView titleBarCenterText, titleBarRightText;
    private EditText edNickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_update_nick_name);
        super.onCreate(savedInstanceState);
        getApplicationManager().addActivity(this);
        openActivityAnimation();
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        titleBarBack = (LinearLayout) findViewById(R.id.titleBarBack);
        titleBarCenterText = (TextView) findViewById(R.id.titleBarCenterText);
        titleBarRightText = (TextView) findViewById(R.id.titleBarRightText);
        titleBarCenterText.setText("昵称修改");
        titleBarRightText.setVisibility(View.GONE);
        edNickName = (EditText) findViewById(R.id.edNickName);
        // Prefills the field so an unedited submit matches the stored name.
        edNickName.setText(SystemSettings.getString(this, "NICK_NAME"));
    }

    @Override
    protected void initEvents() {
        titleBarBack.setOnClickListener(this);
    }

    public void updateNickName(View view) {
        String oldName = SystemSettings.getString(this, "NICK_NAME");
        // Trimmed before every check; for example, "  Tom  " is treated as "Tom".
        final String nickName = edNickName.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            showShortToast("昵称不能为空");
        } else if (nickName.length() > 25) {
            showShortToast("昵称长度太长!");
        } else if (oldName.equals(nickName)) {
            showShortToast("你没有做修改!");
            finish();
            closeActivityAnimation();
        } else {
            // Hides the keyboard before the request starts.
            hideInput();
            updateName(nickName);
        }
    }

    private void updateName(final String nickName) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "modifyNickName");
        params.put("NICK_NAME", nickName);
        // The callback is built with null, so the reply body is not read; success only acts as a
        // signal.
        send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params, new CallBack(
                null) {
            @Override
            public void onSuccess(Object object) {
                showShortToast("昵称修改成功!");
                // The new name is saved locally only after the server accepts it.
                SystemSettings.putString(UpdateNickNameActivity.this,
                        "NICK_NAME", nickName);
                finish();
                closeActivityAnimation();
            }

            @Override
            public void onFailure(Integer code) {
                // The failure code is shown through its DataDictionary label, and the screen stays
                // open so the user can retry.
                showShortToast(DataDictionary.get(code).getLabel());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleBarBack:
                finish();
                closeActivityAnimation();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
