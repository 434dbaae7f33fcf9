/*
 * Shows the installed version, asks the server for the newest one, and offers a download when the
 * server's version is larger. The installed version comes from stored settings, and the server
 * reply is wrapped in a Version object. Both version strings are compared as doubles. A newer
 * result fills the display and the downloadUrl and downloadName fields, which the update button
 * reads later. While either field is empty the button only reports that there is no new version;
 * otherwise it asks for confirmation and hands DATA_PATH plus the URL to UpdateNewApp. The button
 * style and background switch between day and night by the current hour.
 */
package tl.a.gzdy.wt.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.SystemSettings;
import tl.a.gzdy.wt.domain.Version;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.utils.CreateNewFile;
import tl.a.gzdy.wt.utils.UpdateNewApp;

/**
 * @ClassName: UpdateActivity
 * @Despriction 关于--更新
 */
public class UpdateActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    private Button btnUpdate, laterUpdate;
    private TextView tvVersion, tvNewVersion, updateExplain;
    private FrameLayout frameLayout;
    private String version;
    private String downloadUrl;
    private String downloadName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before content is set, so this has to
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_update);
        super.onCreate(savedInstanceState);
        getApplicationManager().addActivity(this);
        openActivityAnimation();
        initViews();
        initEvents();
        setDayNight();
        // Runs last because its callback writes to text views that initViews assigns.
        update();
    }

    //设置日夜模式
    private void setDayNight() {
        // "HH" gives the 24-hour hour, from 00 to 23.
        SimpleDateFormat sdf = new SimpleDateFormat("HH");//小时
        String sTime = sdf.format(new Date(System.currentTimeMillis()));
        if (!TextUtils.isEmpty(sTime)) {
            int time = Integer.parseInt(sTime);
            // Day styling applies only for hours 7 through 17; for example, 06 and 18 both take
            // the night branch.
            if (time < 18 && time > 6) {
                btnUpdate.setBackgroundResource(R.drawable.update_btn_style_day);
                frameLayout.setBackgroundColor(Color.parseColor("#4299BE"));
            } else {
                btnUpdate.setBackgroundResource(R.drawable.update_btn_style_night);
                frameLayout.setBackgroundColor(Color.parseColor("#1E252F"));
            }
        }

        System.out.println(sTime);
    }

    @Override
    protected void initViews() {
        btnUpdate = (Button) findViewById(R.id.btnUpdate);
        laterUpdate = (Button) findViewById(R.id.laterUpdate);
        tvVersion = (TextView) findViewById(R.id.tvVersion);
        tvNewVersion = (TextView) findViewById(R.id.newVersion);
        updateExplain = (TextView) findViewById(R.id.updateExplain);
        frameLayout = (FrameLayout) findViewById(R.id.frame);
    }

    @Override
    protected void initEvents() {
        btnUpdate.setOnClickListener(this);
        laterUpdate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnUpdate:
                // These stay empty until the check finds a newer version, so a click before the
                // reply or with no newer version only shows the toast.
                if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(downloadName)) {
                    showShortToast("暂无新版本!");
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示");
                    builder.setMessage("是否下载最新版本?");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The full download address is the DATA_PATH prefix followed by the
                            // URL the server returned.
                            UpdateNewApp.immediatelyUpdate(UpdateActivity.this, Constants.DATA_PATH + downloadUrl, downloadName);
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.show();
                }
                break;
            // Postponing just closes the screen with the closing animation.
            case R.id.laterUpdate:
                finish();
                closeActivityAnimation();
                break;
            case R.id.titleBarBack:
                finish();
                closeActivityAnimation();
                break;
        }
    }

    //检测更新
    private void update() {
        // This same stored string is parsed again in the callback for the comparison.
        version = SystemSettings.getString(this, "version");
        tvVersion.setText(version);
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "getVersion");
        send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params,
                new CallBack(JSONObject.class) {
                    @Override
                    public void onSuccess(Object object) {
                        JSONObject result = (JSONObject) object;
                        try {
                            Version versions = new Version(result);
                            String newVersion = versions.getAppVersion();
                            String url = versions.getAppURL();
                            String desc = versions.getDetail();
                            String apkName = versions.getApkName();
                            // For example, stored "1.2" and server "1.3" give 1.3 > 1.2, so the
                            // newer branch runs; an equal or lower value shows the no-new-version
                            // toast.
                            double dNowVersion = Double.parseDouble(version);
                            double dNewVersion = Double.parseDouble(newVersion);
                            if (dNewVersion > dNowVersion) {
                                showShortToast("检测到新版本");
                                tvNewVersion.setText(newVersion);
                                updateExplain.setText(desc);
                                // Assigned only in the newer branch, which is what enables the
                                // download path in onClick.
                                downloadName = apkName;
                                downloadUrl = url;
                            } else {
                                showShortToast("暂无新版本!");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Integer code) {
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
