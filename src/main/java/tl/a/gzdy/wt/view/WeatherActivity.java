/*
 * Fetches a one-day weather forecast with an HTTP GET through NetWorkConnection and shows it as
 * labelled lines in one text view. The reply body is parsed as JSON, and its retData object is
 * read for date, time, weather, current, low and high temperature, wind direction and wind speed.
 * These values are joined with newlines. A JSON error is only printed and a network failure is
 * ignored, so in both cases the text view keeps whatever the layout gave it.
 */
package tl.a.gzdy.wt.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.net.NetWorkConnection;

public class WeatherActivity extends BaseFragmentActivity {

    private TextView index_tr;//天气预报

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_weather);
        super.onCreate(savedInstanceState);
        getApplicationManager().addActivity(this);
        openActivityAnimation();
        initViews();
        initEvents();
        getWeatherInfos();
    }

    /**
     * 获取天气情况
     */
    private void getWeatherInfos() {
        // The query asks for a single day starting from today, returned as JSON.
        NetWorkConnection
                .NetWorkGetConnection(
                        "http://platform.sina.com.cn/weather/forecast?app_key=YOUR_APP_KEY&city=赣州&startday=0&lenday=1&format=json&auth_type=uuid&auth_value=0123456789012345&callback=?",
                        new RequestCallBack<Object>() {
                            @Override
                            public void onSuccess(
                                    ResponseInfo<Object> info) {
                                try {
                                    // The result is turned into a string before parsing, whatever
                                    // object type the callback delivers.
                                    JSONObject jObject = new JSONObject(
                                            info.result.toString());
                                    // JSONObject.get throws JSONException for a missing key, so a
                                    // reply without retData or any listed field lands in the catch
                                    // below.
                                    JSONObject resultJsonObject = (JSONObject) jObject
                                            .get("retData");
                                    String date = (String) resultJsonObject
                                            .get("date");
                                    String time = (String) resultJsonObject
                                            .get("time");
                                    String weather = (String) resultJsonObject
                                            .get("weather");
                                    String temp = (String) resultJsonObject
                                            .get("temp");
                                    String l_tmp = (String) resultJsonObject
                                            .get("l_tmp");
                                    String h_tmp = (String) resultJsonObject
                                            .get("h_tmp");
                                    String WD = (String) resultJsonObject
                                            .get("WD");
                                    String WS = (String) resultJsonObject
                                            .get("WS");
                                    // Each value follows its Chinese label on its own line, in the
                                    // same order as the reads above.
                                    index_tr.setText("日期" + date + "\n" + "时期"
                                            + time + "\n" + "天气情况" + weather
                                            + "\n" + "当前气温" + temp + "\n"
                                            + "最低气温" + l_tmp + "\n" + "最高气温"
                                            + h_tmp + "\n" + "风向" + WD
                                            + "\n" + "风速" + WS);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(HttpException error,
                                                  String string) {
                            }
                        });
    }

    @Override
    protected void initViews() {
        index_tr = (TextView) findViewById(R.id.index_tr);
    }

    /**
     * This screen registers no listeners.
     */
    @Override
    protected void initEvents() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Delegates to the base class without changing key handling.
        return super.onKeyDown(keyCode, event);
    }
}
