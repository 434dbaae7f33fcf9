/*
 * Shows one shared post, loaded from the server by the id passed in the intent, and lets the user
 * like it or comment on it. onCreate binds the views, attaches click handlers, then calls
 * getShareDetails. The success callback of getShareDetails fills the header, builds one ImageView
 * per picture name and refreshes the comment list. The screen has two modes held in appraiseMode:
 * 0 shows the detail scroll view and 1 shows the comment list and input bar, and switching modes
 * clears the picture row and reloads. A successful like or comment reloads the details so the
 * counts are current.
 */
package tl.a.gzdy.wt.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.adapter.AlbumDetailsAdapter;
import tl.a.gzdy.wt.adapter.AppraisAdapter;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.DataDictionary;
import tl.a.gzdy.wt.domain.Appraise;
import tl.a.gzdy.wt.domain.CustomerShare;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.utils.CreateNewFile;
import tl.a.gzdy.wt.utils.ImageHelper;
import tl.a.gzdy.wt.utils.ImageTool;
import tl.a.gzdy.wt.utils.beans.BeanUtils;
import tl.a.gzdy.wt.view.custom.CircleImageView;

public class ShareDetails extends BaseFragmentActivity implements View.OnClickListener {
    private CircleImageView headPortrait;
    private TextView nickName,publishDate;
    private TextView publishTitle,publishContent;
    private LinearLayout images;
    private LinearLayout appraisee,praise;
    private TextView like_number;
    private ScrollView detailScrollView;
    private TextView tv_back,appraisNumber;
    private ListView appraisList;
    private LinearLayout appraisLayout;
    private ImageView like,back_normal;
    private LinearLayout makeLook,makeAppraise;
    private EditText evaluateShare;
    private TextView appriseNum;
    private Button appraiseButton;
    private AppraisAdapter appraisAdapter;
    /**
     * Post id from the intent extra "appListId"; it is sent as ID when loading and as ENTITY_ID
     * when liking or commenting.
     */
    private String appListId;
    /**
     * Recreated on every load, with one slot per comma-separated picture name.
     */
    private ImageView[] imageViews;
    /**
     * Trimmed comment text captured in onClick before doAppraise runs; doAppraise sends this
     * value, not the live EditText content.
     */
    private String evaluate_message;
    /**
     * Backing list handed to AppraisAdapter; after the first load it is cleared and refilled in
     * place, so the adapter keeps the same list object.
     */
    private List<Appraise> appraises = new ArrayList<Appraise>();
    /**
     * 0 for the detail view and 1 for the comment view; onKeyDown uses it to decide whether back
     * closes the activity.
     */
    private int appraiseMode = 0;
    private ListView share_list;
    private AlbumDetailsAdapter albumDetailsAdapter;
    /**
     * Filled with each picture name in getShareDetails and given to the AlbumDetailsAdapter in
     * initAlbumDetailsContent.
     */
    List<String> picNames = new ArrayList<>();

    /**
     * Views must be bound before initEvents attaches listeners and before the request callback
     * writes to them, hence this order.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_details);
        appListId = getIntent().getStringExtra("appListId");
        initViews();
        initEvents();
        getShareDetails();
    }

    @Override
    protected void initViews() {
        headPortrait = (CircleImageView) findViewById(R.id.headPortrait);
        nickName = (TextView) findViewById(R.id.nickName);
        publishDate = (TextView) findViewById(R.id.publishDate);
        publishTitle = (TextView) findViewById(R.id.publishTitle);
        publishContent = (TextView) findViewById(R.id.publishContent);
        images = (LinearLayout) findViewById(R.id.images);
        appraisee = (LinearLayout) findViewById(R.id.appraisee);
        praise = (LinearLayout) findViewById(R.id.praise);
        like_number = (TextView) findViewById(R.id.like_number);
        detailScrollView = (ScrollView) findViewById(R.id.detailScrollView);
        tv_back = (TextView) findViewById(R.id.tv_back);
        appraisNumber = (TextView) findViewById(R.id.appraisNumber);
        appraisList = (ListView) findViewById(R.id.appraisList);
        appraisLayout = (LinearLayout) findViewById(R.id.appraisLayout);
        like = (ImageView) findViewById(R.id.like);
        makeLook = (LinearLayout) findViewById(R.id.makeLook);
        makeAppraise = (LinearLayout) findViewById(R.id.makeAppraise);
        evaluateShare = (EditText) findViewById(R.id.evaluateShare);
        appriseNum = (TextView) findViewById(R.id.appriseNum);
        appraiseButton = (Button) findViewById(R.id.Appraise);
        back_normal = (ImageView) findViewById(R.id.back_normal);
        share_list = (ListView) findViewById(R.id.share_list);
    }

    /**
     * Binds the picture names to share_list, then fixes the list's height to fit every row through
     * setListViewHeightBasedOnChildren.
     */
    private void initAlbumDetailsContent() {
        albumDetailsAdapter = new AlbumDetailsAdapter(picNames, this);
        share_list.setAdapter(albumDetailsAdapter);
        albumDetailsAdapter.notifyDataSetChanged();
        setListViewHeightBasedOnChildren(share_list);
    }

    /**
     * Sets the list height to the sum of its rows' measured heights plus the dividers between
     * rows, so every row shows without the list scrolling its own content. Each row is built fresh
     * through getView with no recycled view, and measure(0, 0) measures it with UNSPECIFIED specs.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: a divider height of 2 and three rows of 100 px give 2*2 + 300 = 304 px.
        params.height = listView.getDividerHeight() * (listAdapter.getCount() - 1) + totalHeight;
        listView.setLayoutParams(params);
    }

    @Override
    protected void initEvents() {
        appraisee.setOnClickListener(this);
        praise.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        appraiseButton.setOnClickListener(this);
        back_normal.setOnClickListener(this);
    }

    /**
     * Dispatches by view id: tv_back and appraisee switch modes, praise and Appraise need a
     * logged-in user, and back_normal closes the screen.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                appraisLayout.setVisibility(View.GONE);
                makeAppraise.setVisibility(View.GONE);
                // The pictures are cleared before reloading because getShareDetails appends a new
                // ImageView per picture to images.
                images.removeAllViews();
                getShareDetails();
                detailScrollView.setVisibility(View.VISIBLE);
                makeLook.setVisibility(View.VISIBLE);
                // Reset so that onKeyDown treats the next back press as closing the screen.
                appraiseMode = 0;
                break;
            // Entering comment mode also reloads, so the comment list and counts are fresh.
            case R.id.appraisee:
                detailScrollView.setVisibility(View.GONE);
                makeLook.setVisibility(View.GONE);
                appraisLayout.setVisibility(View.VISIBLE);
                makeAppraise.setVisibility(View.VISIBLE);
                images.removeAllViews();
                getShareDetails();
                appraiseMode = 1;
                break;
            case R.id.praise:
                // Without a current user no like is sent; a toast asks the user to log in and the
                // login screen opens.
                if (this.getApplicationManager().getCurUser() == null) {
                    this.showShortToast("你还没有登陆，登陆后即可进行点赞");
                    this.startActivity(LoginActivity.class);
                } else {
                    doPraise();
                }
                break;
            case R.id.Appraise:
                evaluate_message = evaluateShare.getText().toString().trim();
                // Empty text is checked before login, so an empty comment never sends the user to
                // the login screen.
                if (TextUtils.isEmpty(evaluate_message)) {
                    this.showShortToast("请输入评价内容");
                } else if (this.getApplicationManager().getCurUser() == null) {
                    this.showShortToast("你还没有登陆，登陆后即可进行评价");
                    this.startActivity(LoginActivity.class);
                } else {
                    doAppraise();
                }
                break;
            case R.id.back_normal:
                this.finish();
                break;
        }
    }
    /**
     * Shows a non-cancelable progress dialog and posts cmd getShareDetails with the post id. On
     * success it maps the JSON reply to a CustomerShare and fills the screen; on both success and
     * failure it dismisses the dialog.
     */
    public void getShareDetails() {
        //设置进度条
        this.setProgressDialog(null, "数据加载中..", false, false);
        // dialog is the one prepared by setProgressDialog on the line above; the callbacks dismiss
        // it.
        this.dialog.show();
        //准备附加参数
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "getShareDetails");
        params.put("ID", appListId);
        //发送请求
        send( Constants.ACCESS_PATH, CreateNewFile.tempFileName(),
            params, new CallBack(JSONObject.class) {
                @Override
                public void onSuccess(Object result) {
                    CustomerShare customerShare = BeanUtils.json2Bean(CustomerShare.class, (JSONObject) result);
                    // The avatar is requested at its layout size, so the loader URL carries the
                    // view's dimensions.
                    int headPortraitwidth = headPortrait.getLayoutParams().width;
                    int headPortraitheight = headPortrait.getLayoutParams().height;
                    String url = ImageHelper.getImageLoaderUrl(customerShare.customer.icon, headPortraitwidth, headPortraitheight);
                    ImageTool.cacheImage(ShareDetails.this,headPortrait,url);
                    // This only switches to the liked icon; nothing here switches back to the
                    // unliked one.
                    if (customerShare.isPraise) {
                        like.setImageResource(R.drawable.icon_topic_pic_item_liked);
                    }
                    publishDate.setText(customerShare.createDate);
                    publishTitle.setText(customerShare.title);
                    publishContent.setText(customerShare.messages);
                    nickName.setText(customerShare.customer.nickName);
                    // Picture names arrive as one comma-separated string; for example
                    // "a.jpg,b.jpg" gives two names and two ImageViews.
                    String[] pics = customerShare.pics.split(",");
                    for (int i = 0; i < pics.length; i++) {
                        String picName = pics[i];
                        picNames.add(picName);
                    }
                    imageViews = new ImageView[pics.length];
                    Display currentDisplay = getWindowManager().getDefaultDisplay();
                    DisplayMetrics dm = new DisplayMetrics();
                    currentDisplay.getMetrics(dm);
                    int mScreenWidth = dm.widthPixels;
                    int mScreenHeight = dm.heightPixels;
                    // These params are shared by every picture added below (full width, wrapped
                    // height, centered horizontally), and addView applies them in place of the
                    // WRAP_CONTENT params set on each view.
                    LinearLayout.LayoutParams layoutParamsEditInfo = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParamsEditInfo.gravity = Gravity.CENTER_HORIZONTAL;
                    //添加图片
                    for (int i = 0; i < pics.length; i++) {
                        imageViews[i] = new ImageView(ShareDetails.this);
                        imageViews[i].setScaleType(ImageView.ScaleType.FIT_XY);
                        imageViews[i].setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                        imageViews[i].setPadding(20, 20, 20, 20);
                        String picName = pics[i];
                        // The width and height passed here are the WRAP_CONTENT constant read from
                        // the params just set, not pixel sizes.
                        String picUrl = ImageHelper.getImageLoaderUrl(picName, imageViews[i].getLayoutParams().width, imageViews[i].getLayoutParams().height);
                        ImageTool.cacheImage(ShareDetails.this,imageViews[i],picUrl);
                        images.addView(imageViews[i], layoutParamsEditInfo);
                    }
                    List<Appraise> appraisesList = customerShare.appraiseList;
                    initAppraisesListView(appraisesList);
                    // The like count comes from accessRecords.praiseNum, and both comment counters
                    // show the size of the returned comment list.
                    like_number.setText("(" + customerShare.accessRecords.praiseNum + ")");
                    appriseNum.setText("评论(" + customerShare.appraiseList.size() + ")");
                    appraisNumber.setText("(" + customerShare.appraiseList.size() + ")");
                    dialog.dismiss();

                }

                @Override
                public void onFailure(Integer code) {
                    dialog.dismiss();
                    showShortToast(DataDictionary.get(code).getLabel());
                }
            });
    }

    /**
     * On the first call the returned list itself becomes the adapter's data. Later calls copy into
     * that same list and notify, so the adapter is created only once.
     */
    private void initAppraisesListView(List<Appraise> appraisesList) {
        if (appraisAdapter == null) {
            appraises = appraisesList;
            appraisAdapter = new AppraisAdapter(this, appraises);
            appraisList.setAdapter(appraisAdapter);
        } else {
            appraises.clear();
            appraises.addAll(appraisesList);
            appraisAdapter.notifyDataSetChanged();
        }

    }

    /**
     * In comment mode, back returns to the detail view instead of closing the screen. Other keys,
     * such as volume, go on to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (appraiseMode == 0) {
                this.finish();
            } else {
                // Same steps as the tv_back click: hide the comment view, clear the pictures,
                // reload, and show the details.
                appraisLayout.setVisibility(View.GONE);
                makeAppraise.setVisibility(View.GONE);
                images.removeAllViews();
                getShareDetails();
                detailScrollView.setVisibility(View.VISIBLE);
                makeLook.setVisibility(View.VISIBLE);
                appraiseMode = 0;
            }
            // Back is consumed in both modes, so the default handling does not also act on it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posts cmd praise for this post, with the DD20001007 dictionary value as TYPE. On success it
     * reloads the details to get the new count and sets the liked icon.
     */
    public void doPraise() {
        //设置进度条
        this.setProgressDialog(null, "数据加载中..", false, false);
        //准备附加参数
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "praise");
        params.put("ENTITY_ID", appListId);
        params.put("TYPE", DataDictionary.DD20001007.getValue().toString());
        //发送请求
        send( Constants.ACCESS_PATH, CreateNewFile.tempFileName(),
                params, new CallBack(String.class) {
                    @Override
                    public void onSuccess(Object result) {
                        showShortToast("赞+1");
                        // Cleared first, since the reload adds the pictures again.
                        images.removeAllViews();
                        getShareDetails();
                        like.setImageResource(R.drawable.icon_topic_pic_item_liked);
                    }

                    @Override
                    public void onFailure(Integer code) {
                        showShortToast(DataDictionary.get(code).getLabel());
                    }
                });
    }

    /**
     * Posts the captured comment text as MESSAGES, with the same ENTITY_ID and TYPE as a like. On
     * success it clears the input and reloads so the new comment and counts appear.
     */
    public void doAppraise() {
        //设置进度条
        this.setProgressDialog(null, "数据加载中..", false, false);
        //准备附加参数
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "appraise");
        params.put("ENTITY_ID", appListId);
        params.put("MESSAGES", evaluate_message);
        params.put("TYPE", DataDictionary.DD20001007.getValue().toString());
        //发送请求
        send( Constants.ACCESS_PATH, CreateNewFile.tempFileName(),
                params, new CallBack(String.class) {
                    @Override
                    public void onSuccess(Object result) {
                        evaluateShare.setText("");
                        appraisList.setVisibility(View.GONE);
                        getShareDetails();
                        appraisList.setVisibility(View.VISIBLE);
                        showShortToast("评价成功");
                    }

                    @Override
                    public void onFailure(Integer code) {
                        showShortToast(DataDictionary.get(code).getLabel());
                    }
                });
    }
}
