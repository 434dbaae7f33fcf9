/*
 * Shows one shared album, fetched from the server by the "appListId" intent extra. The screen has
 * two panels: the details panel holds the picture list, author, date and like count, and the
 * comment panel holds the appraisal list and an input box. getShareDetails is the single loader,
 * and every widget is refreshed from the CustomerShare it receives. onCreate, each panel switch, a
 * successful like and a successful comment all call it again. The mode field records which panel
 * is showing, so the back key either closes the screen or returns to details. Liking and
 * commenting need a logged-in user; otherwise the login screen is opened instead.
 */
package tl.a.gzdy.wt.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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

/**
 * @ClassName: AlbumDetails
 * @Description:我的相册详情
 */
public class AlbumDetails extends BaseFragmentActivity implements View.OnClickListener {
    // 标题栏
    private LinearLayout titleBarBack;
    private RelativeLayout titleBarColor;
    // 发表人头像
    private CircleImageView headPortrait;
    // 标题
    private TextView publishTitle;
    // 发表人昵称
    private TextView nickName;
    // 相册详情
    private LinearLayout detailsLayout;
    // 发表日期
    private TextView publishDate;
    // 评价入口
    private LinearLayout appraisee;
    // 评价数目
    private TextView appraisNumber;
    // 点赞
    private ImageView like;
    private LinearLayout praise;
    // 点赞数目
    private TextView like_number;
    private LinearLayout makeLook;
    // 内容
    private LinearLayout images;
    private ImageView[] imageViews;
    // 评价列表
    private LinearLayout appraisLayout;
    private Button appraiseButton;
    private TextView appriseNum;
    private LinearLayout makeAppraise;
    private EditText evaluateShare;
    private String evaluate_message;
    private TextView tv_back;
    // 评价列表
    private ListView appraisList;
    // 评价数据
    private List<Appraise> appraises = new ArrayList<Appraise>();
    private List<String> albumImage;
    private AlbumDetailsAdapter albumDetailsAdapter;
    private ListView album_list;
    private AppraisAdapter appraisAdapter;
    /**
     * Album id from the intent. It is sent as "ID" when loading and as "ENTITY_ID" when liking or
     * commenting.
     */
    private String appListId;
    /**
     * 0 while the details panel is shown, 1 while the comment panel is shown. onKeyDown reads it
     * to choose between closing the screen and returning to details.
     */
    private int mode = 0;
    private int counter = 0;
    /**
     * Picture names rebuilt on every load from the comma-separated pics field, then handed to
     * AlbumDetailsAdapter.
     */
    List<String> picNames = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_details);

        // Must be read before getShareDetails runs, because the request carries it as its ID.
        appListId = getIntent().getStringExtra("appListId");
        // Views are looked up first because initEvents attaches listeners to the views found here.
        initViews();
        initEvents();

        // 获取数据
        getShareDetails();
    }

    // 标题栏，详情，询问使用说明，评价 留言
    @Override
    protected void initViews() {
        // 标题栏头像等
        titleBarBack = (LinearLayout) findViewById(R.id.titleBarBack);
        headPortrait = (CircleImageView) findViewById(R.id.headPortrait);
        publishTitle = (TextView) findViewById(R.id.publishTitle);

        nickName = (TextView) findViewById(R.id.nickName);
        publishDate = (TextView) findViewById(R.id.publishDate);
        appraisee = (LinearLayout) findViewById(R.id.appraisee);
        like = (ImageView) findViewById(R.id.like);
        like_number = (TextView) findViewById(R.id.like_number);
        titleBarColor = (RelativeLayout) findViewById(R.id.titleBarColor);
        makeAppraise = (LinearLayout) findViewById(R.id.makeAppraise);
        praise = (LinearLayout) findViewById(R.id.praise);

        appraisNumber = (TextView) findViewById(R.id.appraisNumber);
        // 相册详情
        detailsLayout = (LinearLayout) findViewById(R.id.detailsLayout);

        // 评价 留言 返回
        appraisLayout = (LinearLayout) findViewById(R.id.appraisLayout);
        tv_back = (TextView) findViewById(R.id.tv_back);
        appraisList = (ListView) findViewById(R.id.appraisList);
        makeLook = (LinearLayout) findViewById(R.id.makeLook);

        // 图片内容
        images = (LinearLayout) findViewById(R.id.images);

        // 评价share
        evaluateShare = (EditText) findViewById(R.id.evaluateShare);
        appriseNum = (TextView) findViewById(R.id.appriseNum);
        appraiseButton = (Button) findViewById(R.id.Appraise);

        // 相册详情
        album_list = (ListView) findViewById(R.id.album_list);
    }

    @Override
    protected void initEvents() {
        // 标题栏返回键
        titleBarBack.setOnClickListener(this);
        appraisee.setOnClickListener(this);
        praise.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        appraiseButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closes the comment panel: hides it, reloads the album and shows the details panel
            // again. These are the same steps the back key takes in comment mode.
            case R.id.tv_back:
                appraisLayout.setVisibility(View.GONE);

                makeAppraise.setVisibility(View.GONE);

                // Clears the images container before the reload so old child views do not stay
                // behind.
                images.removeAllViews();

                getShareDetails();
                // 设置底部样式
                detailsLayout.setVisibility(View.VISIBLE);
                makeLook.setVisibility(View.VISIBLE);
                // 0为详情
                mode = 0;

                break;
            // Opens the comment panel and reloads the album so the appraisal list and counts are
            // current.
            case R.id.appraisee:
                detailsLayout.setVisibility(View.GONE);

                makeLook.setVisibility(View.GONE);

                appraisLayout.setVisibility(View.VISIBLE);

                makeAppraise.setVisibility(View.VISIBLE);
                // 1为评价
                images.removeAllViews();
                getShareDetails();
                mode = 1;

                break;
            case R.id.praise:
                // A like is sent only when getCurUser returns a user; otherwise a toast is shown
                // and the login screen opens.
                if (getApplicationManager().getCurUser() == null) {
                    showShortToast("你还没有登陆，登陆后即可进行点赞");
                    startActivity(LoginActivity.class);
                } else {
                    doPraise();
                }
                break;
            case R.id.Appraise:
                // The text is trimmed, so input of only spaces counts as empty and triggers the
                // prompt instead of a request.
                evaluate_message = evaluateShare.getText().toString().trim();
                if (TextUtils.isEmpty(evaluate_message)) {
                    showShortToast("请输入评价内容");
                } else {
                    if (getApplicationManager().getCurUser() == null) {
                        showShortToast("你还没有登陆，登陆后即可进行评价");
                        startActivity(LoginActivity.class);
                    } else {
                        doAppraise();
                    }
                }
                break;
            case R.id.titleBarBack:
                finish();
                break;

            default:
                break;
        }
    }

    // 点击返回键或者评论的关闭
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is always consumed here. In mode 0 it finishes the activity; in mode 1 it
        // restores the details panel exactly as tv_back does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (mode==0){
                finish();
            }else{
                appraisLayout.setVisibility(View.GONE);

                makeAppraise.setVisibility(View.GONE);

                images.removeAllViews();

                getShareDetails();
                // 设置底部样式
                detailsLayout.setVisibility(View.VISIBLE);
                makeLook.setVisibility(View.VISIBLE);
                // 0为详情
                mode = 0;
            }
            return true;
        }
        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取某个相册的详情
     */
    public void getShareDetails(){
        // Shows the loading dialog. Both the success and the failure callbacks dismiss it.
        setProgressDialog(null, "数据加载中..", false, false);
        dialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd","getShareDetails");
        params.put("ID",appListId);
        // Sends cmd getShareDetails with the album id; the callback expects a JSONObject and maps
        // it onto CustomerShare.
        send(Constants.ACCESS_PATH,
                CreateNewFile.tempFileName(), params, new CallBack(JSONObject.class) {
                    @Override
                    public void onSuccess(Object result) {
                        CustomerShare customerShare = BeanUtils.json2Bean(CustomerShare.class,(JSONObject)result);

                        // The avatar URL is built for the view's layout width and height, so the
                        // image is requested at the size it is shown.
                        int headPortraitwidth = headPortrait.getLayoutParams().width;
                        int headPortraitheight = headPortrait.getLayoutParams().height;
                        String url = ImageHelper.getImageLoaderUrl(customerShare.customer.icon,headPortraitwidth,headPortraitheight);
                        ImageTool.cacheImage(AlbumDetails.this,headPortrait,url);

                        // 喜欢/点赞
                        if(customerShare.isPraise){
                            like.setImageResource(R.drawable.icon_topic_pic_item_liked);
                        }

                        // 加入对象数据列表，重新加载时先清空旧数据
                        picNames.clear();
                        // Splits pics on commas: "a.jpg,b.jpg" yields two names, and an empty pics
                        // string yields one empty name.
                        String[] picArray = customerShare.pics.split(",");
                        for (int i = 0; i < picArray.length; i++) {
                            String picName = picArray[i];
                            picNames.add(picName);
                        }
                       
                        // 设置各项值
                        initAlbumDetailsContent();
                        publishDate.setText(customerShare.createDate);
                        publishTitle.setText(customerShare.title);
                        nickName.setText(customerShare.customer.nickName);
                        List<Appraise> appraiseList = customerShare.appraiseList;
                        initAppraisesListView(appraiseList);
                        // Counts are wrapped in parentheses; a praiseNum of 5 shows as "(5)".
                        like_number.setText("(" + customerShare.accessRecords.praiseNum + ")");
                        // Both comment counters come from the size of the returned appraisal list.
                        appriseNum.setText("评论(" + customerShare.appraiseList.size() + ")");
                        appraisNumber.setText("(" + customerShare.appraiseList.size() + ")");

                        dialog.dismiss();
                    }
                    @Override
                    public void onFailure(Integer code) {
                        dialog.dismiss();
                        // The failure code is mapped through DataDictionary to a readable label
                        // for the toast.
                        showShortToast(DataDictionary.get(code).getLabel());
                    }
                });

    }

    private void initAlbumDetailsContent(){
        // A fresh adapter replaces the previous one each time, instead of updating the old one in
        // place.
        albumDetailsAdapter = new AlbumDetailsAdapter(picNames, this);
        album_list.setAdapter(albumDetailsAdapter);
    }

    /**
     * Records a like for this album. TYPE comes from DataDictionary.DD20001007, the same type
     * doAppraise sends.
     */
    public void doPraise(){
        setProgressDialog(null, "数据加载中..", false, false);
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd","praise");
        params.put("ENTITY_ID",appListId);
        params.put("TYPE",DataDictionary.DD20001007.getValue().toString());
        send(Constants.ACCESS_PATH,
                CreateNewFile.tempFileName(), params, new CallBack(String.class) {
                    @Override
                    public void onSuccess(Object result) {
                        showShortToast("赞+1");
                        // Reloads the album after a successful like so the like count shown comes
                        // from the server.
                        images.removeAllViews();
                        getShareDetails();
                        // 点赞完成后，点赞键变色
                        like.setImageResource(R.drawable.icon_topic_pic_item_liked);
                    }

                    @Override
                    public void onFailure(Integer code) {
                        showShortToast(DataDictionary.get(code).getLabel());
                    }
                });
    }


    // 评价
    private void initAppraisesListView(List<Appraise> appraisesList) {
        // On the first call the server's list becomes the adapter's backing list. Later calls copy
        // the new items into that same list and notify the adapter, so the adapter keeps its list
        // reference.
        if (null == appraisAdapter) {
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
     * Posts the comment text captured in onClick as MESSAGES for this album.
     */
    public void doAppraise(){
        setProgressDialog(null, "数据加载中..", false, false);
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd","appraise");
        params.put("ENTITY_ID",appListId);
        params.put("MESSAGES",evaluate_message);
        params.put("TYPE",DataDictionary.DD20001007.getValue().toString());
        send(Constants.ACCESS_PATH,
                CreateNewFile.tempFileName(), params, new CallBack(String.class) {
                    @Override
                    public void onSuccess(Object result) {
                        appraisList.setVisibility(View.GONE);
                        evaluateShare.setText("\t\t");
                        // Reloads the album after a successful post so the new comment and the
                        // updated counts appear.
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
