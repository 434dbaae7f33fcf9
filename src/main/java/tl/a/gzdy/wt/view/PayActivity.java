/*
 * Loads an order group by its paying id and shows either a payment form or, once paid, a pickup QR
 * code. onResume calls getPaying, so the server is asked again each time the screen comes to the
 * front, for example after returning from a payment screen. getPaying fills the parallel tickets
 * and mOrder lists, builds one row per ticket through initTypeLayout, and picks the paid or unpaid
 * layout from the order status. For payment, selectPayType writes a label into paytype, reserve
 * reads it back to choose a code for the server, and the reply either starts the allinpay SDK or
 * opens AlipayActivity. onActivityResult reports the SDK result as a toast.
 */
package tl.a.gzdy.wt.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.allinpay.appayassistex.APPayAssistEx;
import com.google.zxing.WriterException;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.DataDictionary;
import tl.a.gzdy.wt.core.SystemSettings;
import tl.a.gzdy.wt.domain.Contacts;
import tl.a.gzdy.wt.domain.Order;
import tl.a.gzdy.wt.domain.Orders;
import tl.a.gzdy.wt.domain.Scenic;
import tl.a.gzdy.wt.domain.Ticket;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.scanner.EncodingHandler;
import tl.a.gzdy.wt.utils.CreateNewFile;
import tl.a.gzdy.wt.utils.DateUtils;
import tl.a.gzdy.wt.utils.DecimalUtil;
import tl.a.gzdy.wt.utils.beans.BeanUtils;

public class PayActivity extends BaseFragmentActivity implements View.OnClickListener {
    private TextView tvNotice;
    private ScrollView palyScrollView;
    private TextView tvCode;
    private LinearLayout titleBarBack;
    private TextView titleBarCenterText;
    private TextView titleBarRightText;
    private TextView date;
    private Button btnReserve;

    private TextView money;
    private EditText identity;
    private TextView paytype;

    private Scenic scenic;

    private LayoutInflater inflater;
    private LinearLayout typeLayout;
    private double playMoney;

    private Button evaluate_btn;
    private LinearLayout llpayType;
    private LinearLayout payBottom;
    private LinearLayout getCodell;

    private EditText tackTicketPhone;
    private EditText tackTicketName;

    /**
     * Kept index-aligned with mOrder: both are filled from the same ordersList in the same order,
     * so row i of initTypeLayout pairs a ticket with its own order's count.
     */
    private List<Ticket> tickets = new ArrayList<Ticket>();
    private List<Order> mOrder = new ArrayList<Order>();

    /**
     * Read once from the launching intent's "payingId" extra and sent as PAYING_ID in both server
     * requests.
     */
    private String payingId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before any content view is set, so this
        // line has to stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_play);
        super.onCreate(savedInstanceState);
        getApplicationManager().addActivity(this);
        openActivityAnimation();

        payingId = getIntent().getStringExtra("payingId");

        // initViews must run first because initEvents and initInfos use the view fields it
        // assigns.
        initViews();
        initEvents();
        initInfos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPaying();
    }

    private void initInfos() {
        // Makes the id, phone and name fields read-only displays; black text keeps them readable
        // although they are disabled.
        identity.setFocusable(false);
        identity.setEnabled(false);

        tackTicketPhone.setFocusable(false);
        tackTicketPhone.setEnabled(false);

        tackTicketName.setFocusable(false);
        tackTicketName.setEnabled(false);

        identity.setTextColor(Color.BLACK);
        tackTicketPhone.setTextColor(Color.BLACK);
        tackTicketName.setTextColor(Color.BLACK);
    }

    private void getPaying() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "getPaying");
        params.put("PAYING_ID", payingId);
        // The server answers with a JSON object that BeanUtils maps onto Orders; failures report a
        // code that is looked up in DataDictionary.
        send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params, new CallBack(JSONObject.class) {
            @Override
            public void onSuccess(java.lang.Object result) {
                JSONObject jsonObject = (JSONObject) result;
                Orders orders = BeanUtils.json2Bean(Orders.class, jsonObject);
                // Cleared first because this callback runs on every onResume, and without it rows
                // from earlier loads would pile up.
                tickets.clear();
                mOrder.clear();
                for (int i = 0; i < orders.ordersList.size(); i++) {
                    Order object = orders.ordersList.get(i);
                    mOrder.add(object);
                }
                if (orders.ordersList.size() > 0) {
                    // Scenic, contacts and arrival date are all taken from the first order only;
                    // the notice text is rendered as HTML.
                    scenic = orders.ordersList.get(0).ticket.ticketVesion.ticketMold.scenic;
                    if (scenic != null) {
                        tvNotice.setText(Html.fromHtml(scenic.playDetail));
                    }

                    for (int i = 0; i < orders.ordersList.size(); i++) {
                        Ticket ticket = orders.ordersList.get(i).ticket;
                        tickets.add(ticket);
                    }
                    initTypeLayout();
                    money.setText(DecimalUtil.DecimalChange(orders.totalPrice));

                    playMoney = orders.totalPrice;

                    // Contact data replaces the phone that initViews pre-filled from the saved
                    // account value.
                    Contacts contacts = orders.ordersList.get(0).contacts;
                    if (contacts != null) {
                        tackTicketName.setText(contacts.name);
                        tackTicketPhone.setText(contacts.phone);
                        identity.setText(contacts.cardNo);
                    }

                    String du = DateUtils.date2String(orders.ordersList.get(0).arriveDate);
                    date.setText(du);
                }

                // Three statuses count as paid and two as unpaid; any other status leaves the page
                // as it was, with neither the QR code nor the payment form set up.
                if (orders.status == DataDictionary.DD10002002.getValue().intValue() || orders.status == DataDictionary.DD10002003.getValue().intValue()
                        || orders.status == DataDictionary.DD10002004.getValue().intValue()) {
                    showShortToast("你已完成支付!");

                    // Clearing payBottom removes the payment controls, so the only child it can
                    // have afterwards is the QR image.
                    payBottom.removeAllViews();
                    payBottom.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    llpayType.setVisibility(View.GONE);
                    getCodell.setVisibility(View.VISIBLE);
                    tvCode.setText("取票二维码    订单编号:" + orders.code);
                    ImageView imageView = new ImageView(getApplicationContext());
                    // With an empty code, or if encoding throws WriterException, no image is added
                    // and payBottom stays empty. The QR is sized to half the screen width, e.g.
                    // 540 for a 1080-pixel-wide screen.
                    if (!TextUtils.isEmpty(orders.code)) {
                        try {
                            Bitmap bm = EncodingHandler.createQRCode(orders.code, mScreenWidth / 2);
                            imageView.setImageBitmap(bm);
                            payBottom.addView(imageView);
                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                    titleBarCenterText.setText("取票信息");
                    evaluate_btn.setVisibility(View.VISIBLE);
                } else if (orders.status == DataDictionary.DD10002000.getValue().intValue() || orders.status == DataDictionary.DD10002001.getValue().intValue()) {
                    titleBarCenterText.setText("门票支付");
                    evaluate_btn.setVisibility(View.GONE);
                    llpayType.setVisibility(View.VISIBLE);
                    showShortToast("你还没有支付,快去支付吧!");
                }
            }

            @Override
            public void onFailure(Integer code) {
                // Any load failure shows the dictionary label for the code and closes the screen.
                showShortToast(DataDictionary.get(code).getLabel());
                finish();
                closeActivityAnimation();
            }
        });
    }
    /**
     * Order matters: reserve maps index 0 to "20012001" and index 1 to "20012002", and
     * selectPayType shows these labels as the dialog items.
     */
    private String[] payTypes = { "通联支付", "支付宝支付" };

    private void initTypeLayout() {
        inflater = LayoutInflater.from(this);
        typeLayout = (LinearLayout) findViewById(R.id.typeLayout);
        // Existing rows are removed so a reload rebuilds the list instead of appending to it.
        typeLayout.removeAllViews();
        for (int i = 0; i < tickets.size(); i++) {
            final Order od = mOrder.get(i);
            final Ticket ticket = tickets.get(i);

            View view = inflater.inflate(R.layout.ticket_type_items, null);
            TextView ticketName = (TextView) view.findViewById(R.id.ticketName);
            TextView ticketCostPrice = (TextView) view.findViewById(R.id.ticketCostPrice);
            TextView ticketPrice = (TextView) view.findViewById(R.id.ticketPrice);
            TextView ticketUseExplain = (TextView) view.findViewById(R.id.ticketUseExplain);
            TextView sm = (TextView) view.findViewById(R.id.sm);
            final LinearLayout openUseingState = (LinearLayout) view.findViewById(R.id.openUseingState);
            final LinearLayout useingState = (LinearLayout) view.findViewById(R.id.useingState);
            TextView playNumber = (TextView) view.findViewById(R.id.playNumber);
            ImageView ticketIcon = (ImageView) view.findViewById(R.id.ticketIcon);
            ImageView editTicketNumber = (ImageView) view.findViewById(R.id.editTicketNumber);
            editTicketNumber.setVisibility(View.INVISIBLE);
            ImageView iveditNumber = (ImageView) view.findViewById(R.id.iveditNumber);
            iveditNumber.setVisibility(View.INVISIBLE);

            ticketName.setText(ticket.name);
            // The struck-through figure is the ticket mold's price; the red figure is the ticket
            // price plus its handling charge, e.g. 50 and 2 give 52 before DecimalChange formats
            // it.
            ticketCostPrice.setText(DecimalUtil.DecimalChange(ticket.ticketVesion.ticketMold.price) + "元");
            ticketPrice.setText(DecimalUtil.DecimalChange(ticket.price + ticket.handlingCharge) + "元");
            playNumber.setText(od.num + "");
            ticketCostPrice.getPaint().setFlags(ticketCostPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            sm.getPaint().setFlags(sm.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            ticketPrice.setTextColor(Color.RED);
            ticketUseExplain.setText(ticket.ticketVesion.useExplain);

            ImageLoader.getInstance().displayImage(Constants.DATA_PATH + ticket.ticketVesion.ticketMold.icon, ticketIcon, options);
            // Toggles the usage details of this row only; an INVISIBLE state matches neither
            // branch and is left unchanged.
            openUseingState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (useingState.getVisibility() == View.GONE) {
                        useingState.setVisibility(View.VISIBLE);
                    } else if (useingState.getVisibility() == View.VISIBLE) {
                        useingState.setVisibility(View.GONE);
                    }
                }
            });
            typeLayout.addView(view);
        }
    }
    private void reserve() {
        // The label set by selectPayType is compared to payTypes; a label that matches neither
        // keeps the default code.
        String paytypestr = paytype.getText().toString();
        if(TextUtils.isEmpty(paytypestr)) {
            showShortToast("请选择支付类型");
            return;
        }
        String payType = "20012001"; //默认是通联支付
        if(paytypestr.equals(payTypes[0])) { //通联支付
            payType = "20012001";
        } else if(paytypestr.equals(payTypes[1])) {//支付宝
            payType = "20012002";
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "payRequest");
        params.put("PAYING_ID", payingId);
        params.put("PAY_TYPE", payType);
        send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params, new CallBack(JSONObject.class) {
            @Override
            public void onSuccess(java.lang.Object result) {
                try {
                    JSONObject jsonObject = (JSONObject) result;
                    // The server's payType, not the local choice, picks the route: 20012001 hands
                    // payData and mode to the allinpay SDK, 20012002 opens AlipayActivity with a
                    // URL built from ACCESS_PATH, cmd=alipay and the paying id, and any other
                    // value does nothing.
                    int type = jsonObject.getInt("payType");
                    if(type == 20012001) {
                        JSONObject payData = jsonObject.getJSONObject("payData");
                        String mode = jsonObject.getString("mode");
                        APPayAssistEx.startPay(PayActivity.this, payData.toString(), mode);
                    } else if(type == 20012002) {
                        showShortToast("支付宝支付!");
                        String data = Constants.ACCESS_PATH + "?cmd=alipay&PAYING_ID=" + payingId;
                        Intent intent = new Intent(PayActivity.this, AlipayActivity.class);
                        intent.putExtra("payData", data);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    dialog.dismiss();
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Integer code) {
                showShortToast(DataDictionary.get(code).getLabel());
            }
        });
    }

    /**
     * Public with a View argument, the signature an XML onClick attribute needs; it only stores
     * the chosen label, and nothing is sent until reserve runs.
     */
    public void selectPayType(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(payTypes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                paytype.setText(payTypes[which]);
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result code of 0 with non-null data is examined; other results go straight to the
        // superclass.
        if(resultCode == 0 && data != null) {
            String payRes = null;
            try {
                JSONObject resultJson = new JSONObject(data.getExtras().getString("result"));
                // payRes is assigned before the three key lookups, so if one of those keys is
                // missing and throws, the toast still follows payRes alone.
                payRes = resultJson.getString("allinpay_pay_res");
                resultJson.getString("payAmount");
                resultJson.getString("payTime");
                resultJson.getString("payOrderId");
            } catch(JSONException e) {
                e.printStackTrace();
            }
            if(payRes != null && payRes.equals("allinpay_pay_success")) {
                showShortToast("支付成功!");
            } else {
                showShortToast("支付失败!");
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the given text in a dialog with a single confirm button that only closes it.
     */
    public void showAppayRes(String res) {
        new AlertDialog.Builder(this).setMessage(res).setPositiveButton("确定", null).show();
    }

    @Override
    protected void initViews() {
        titleBarBack = (LinearLayout) findViewById(R.id.titleBarBack);
        titleBarCenterText = (TextView) findViewById(R.id.titleBarCenterText);
        titleBarRightText = (TextView) findViewById(R.id.titleBarRightText);
        titleBarRightText.setVisibility(View.GONE);
        money = (TextView) findViewById(R.id.money);
        date = (TextView) findViewById(R.id.date);
        btnReserve = (Button) findViewById(R.id.btnReserve);
        identity = (EditText) findViewById(R.id.identity);
        tvNotice = (TextView) findViewById(R.id.tvNotice);
        paytype = (TextView) findViewById(R.id.paytype);
        tvCode = (TextView) findViewById(R.id.tvCode);
        tackTicketPhone = (EditText) findViewById(R.id.tackTicketPhone);
        tackTicketName = (EditText) findViewById(R.id.tackTicketName);
        palyScrollView = (ScrollView) findViewById(R.id.palyScrollView);
        llpayType = (LinearLayout) findViewById(R.id.llpayType);
        payBottom = (LinearLayout) findViewById(R.id.payBottom);
        getCodell = (LinearLayout) findViewById(R.id.getCodell);
        evaluate_btn = (Button) findViewById(R.id.evaluate_btn);
        // A stored account value pre-fills the pickup phone until getPaying loads the order's
        // contact.
        String phone = SystemSettings.getString(this, "ACCOUNT_VALUE");
        if(!TextUtils.isEmpty(phone)) {
            tackTicketPhone.setText(phone);
        }
    }

    /**
     * Same visibility toggle as the ticket rows, applied to the play-detail notice.
     */
    public void openNotice(View view) {
        if (tvNotice.getVisibility() == View.GONE) {
            tvNotice.setVisibility(View.VISIBLE);
        } else if (tvNotice.getVisibility() == View.VISIBLE) {
            tvNotice.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvents() {
        titleBarBack.setOnClickListener(this);
        // date is registered, but onClick has no case for its id, so tapping it falls through to
        // default.
        date.setOnClickListener(this);
        btnReserve.setOnClickListener(this);
        evaluate_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleBarBack:
                finish();
                closeActivityAnimation();
                break;
            case R.id.btnReserve:
                reserve();
                break;
            case R.id.evaluate_btn:
                // 订单里没有景点时无从评价
                if (scenic == null) {
                    showShortToast("该订单暂无可评价的景点");
                    break;
                }
                // The scenic id from the first order is passed as "entityId" for the evaluation
                // screen.
                Intent intent = new Intent(PayActivity.this, EvaluateIdentent.class);
                intent.putExtra("entityId", scenic.id);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only delegates, so the back key behaves exactly as in the base class.
        return super.onKeyDown(keyCode, event);
    }
}
