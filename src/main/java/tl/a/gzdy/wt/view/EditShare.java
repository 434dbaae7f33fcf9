/*
 * Lets the user compose a travel share made of a title, a body, a scenic spot picked from a
 * spinner, and one or more photos. The scenic list is fetched once on creation and fills two
 * parallel lists of names and ids, and the spinner position indexes both. Each photo returned by
 * the picker activity is re-encoded to its own numbered JPEG, shown as a thumbnail and uploaded at
 * once. Each successful upload adds the server's picture name to a comma-joined string. Publishing
 * is allowed only after at least one upload has succeeded, and it sends that string with the text
 * and the selected spot id.
 */
package tl.a.gzdy.wt.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.DataDictionary;
import tl.a.gzdy.wt.domain.Scenic;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.utils.CreateNewFile;
import tl.a.gzdy.wt.utils.ImageHelper;
import tl.a.gzdy.wt.utils.beans.BeanUtils;

public class EditShare extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private ImageView photo_sign;
    private LinearLayout images;
    /**
     * Every decoded photo in pick order; initImage rebuilds the whole thumbnail strip from this
     * list each time.
     */
    private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
    private LinearLayout titleBarBack;
    private TextView titleBarCenterText;
    private EditText shareTitle,shareContent;
    private String shareTitleStr,shareContentStr;
    private DisplayMetrics displayMetrics;
    private ImageView[] imageViews;
    private Spinner spinner;
    private ArrayAdapter<String> adapter;
    /**
     * Filled together in getAllscenic, so the same index in allScenicsName and allScenicsId refers
     * to the same spot, and the spinner position relies on this.
     */
    private List<String> allScenicsName=new ArrayList<String>();
    private List<String> allScenicsId=new ArrayList<String>();
    private Button issue_share;
    /**
     * iconName is the picture name from the latest successful upload and allIconNames holds all of
     * them joined with commas, newest first; both stay null until an upload succeeds.
     */
    private String iconName,allIconNames,selectedScenicName,selectedScenicId;
    private Bitmap selectedBitmap;
    private Scenic scenic;
    /**
     * 图片路径
     */
    private String path;
    private File pictureFile;
    private List<String> list;
    /**
     * Number passed to the next uploadImage call; it counts picks.
     */
    private int uploadCount=1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_share);
        // Cached here for the thumbnail size in initImage.
        displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
        initViews();
        initEvents();
        // Until this request answers, the spinner has no adapter and no spot can be chosen.
        getAllscenic();
        // Every picked picture is re-encoded into a file of its own before it is uploaded (see
        // onActivityResult), so a later pick never overwrites a file still being uploaded.
        pictureFile=new File(Constants.SAVE_PATH+"pic.jpg");
    }

    @Override
    protected void initViews() {
        photo_sign = (ImageView) findViewById(R.id.photo_sign);
        images= (LinearLayout) findViewById(R.id.images);
        titleBarCenterText= (TextView) findViewById(R.id.titleBarCenterText);
        titleBarBack= (LinearLayout) findViewById(R.id.titleBarBack);
        spinner= (Spinner) findViewById(R.id.spinner);
        shareTitle= (EditText) findViewById(R.id.shareTitle);
        shareContent= (EditText) findViewById(R.id.shareContent);
        shareContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Places the cursor after any text already in the body field.
        shareContent.setSelection(shareContent.getText().length(), shareContent.getText().length());
        issue_share= (Button) findViewById(R.id.issue_share);
    }

    @Override
    protected void initEvents() {
        photo_sign.setOnClickListener(this);
        titleBarBack.setOnClickListener(this);
        titleBarCenterText.setText("编辑游记");
        spinner.setOnItemSelectedListener(this);
        issue_share.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
       // Publishing checks run in the order title, body, spot, picture, and the first one that
       // fails shows its message and stops. The title is not trimmed, so a title of only spaces
       // passes while a body of only spaces does not.
       switch(v.getId()){
           case R.id.titleBarBack:
               finish();
               break;
           case R.id.photo_sign:
               intent=new Intent (this,ChoicePhoto.class);
               // Request code 1 is what onActivityResult matches to accept the picker's answer.
               startActivityForResult(intent, 1);
               break;
           case R.id.issue_share:
               shareTitleStr=shareTitle.getText().toString();
               shareContentStr=shareContent.getText().toString().trim();
               if(TextUtils.isEmpty(shareTitleStr)){
                   showShortToast("请填写标题");
                   break;
               }
               if(TextUtils.isEmpty(shareContentStr)){
                   showShortToast("内容不能为空！");
                   break;
               }
               // selectedScenicName stays null until the spinner reports a selection, which needs the scenic
               // list to have loaded.
               if(selectedScenicName==null||selectedScenicName.isEmpty()){
                   showShortToast("请选择景点");
                   break;
               }
               // iconName is set only in uploadImage's success branch, so this needs at least one
               // confirmed upload, not merely a picked photo.
               if(iconName==null||iconName.isEmpty()){
                   showShortToast("请至少分享一张图片吧");
                   break;
               }
               doShare();
               break;
       }
    }


    /**
     * 本地选择图片后返回的操作
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks, other request codes and results without a "photo_path" extra are
        // ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            path = data.getStringExtra("photo_path");
            if (path != null) {
                selectedBitmap=ImageHelper.getSmallBitmap(path);
                // Naming by uploadCount gives pic1.jpg for the first pick and pic2.jpg for the
                // second, and the file must be written before uploadImage reads pictureFile.
                pictureFile=new File(Constants.SAVE_PATH+"pic"+uploadCount+".jpg");
                // The uploaded file comes from the bitmap returned by ImageHelper, while the
                // thumbnail below is decoded again from the original path.
                saveImage(selectedBitmap);
                showPriture(path);
                uploadImage(uploadCount);
                // Counts picks, not successful uploads, so a failed upload still uses up its
                // number.
                uploadCount+=1;
            }
        }
    }

    /*
            * 等比例缩放图片
            * */
    public void showPriture(String path){
        // Decodes the photo scaled down to fit the screen, appends it to bitmaps and redraws the
        // thumbnails.
        Display currentDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics=new DisplayMetrics();
        currentDisplay.getMetrics(displayMetrics);
        //屏幕宽（像素，如：480px）
        int dw = displayMetrics.widthPixels;
        //屏幕高（像素，如：800px）
        int dh = displayMetrics.heightPixels;
        Bitmap bmp ;
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        // With inJustDecodeBounds set, this first decode only fills outWidth and outHeight and
        // loads no pixels.
        bmpFactoryOptions.inJustDecodeBounds = true;
        bmp = BitmapFactory.decodeFile(path, bmpFactoryOptions);
        //生成压缩的图片
        int heightRatio = (int)Math.ceil(bmpFactoryOptions.outHeight/(float) dh);
        int widthRatio = (int)Math.ceil(bmpFactoryOptions.outWidth/(float) dw);
        // Sampling applies only when the photo exceeds the screen in both directions, and the
        // larger ratio is used (4 in the example above, through the else branch because the ratios
        // are equal). A 400x2000 photo on the same screen has widthRatio 1, so it is decoded at
        // full size.
        if (heightRatio > 1 && widthRatio > 1)
        {
            if (heightRatio > widthRatio)
            {
                bmpFactoryOptions.inSampleSize = heightRatio;
            }
            else
            {
                bmpFactoryOptions.inSampleSize = widthRatio;
            }
        }
        bmpFactoryOptions.inJustDecodeBounds = false;
        bmp = BitmapFactory.decodeFile(path, bmpFactoryOptions);
        bitmaps.add(bmp);
        initImage(bitmaps);
    }

    public void initImage(List<Bitmap> bitmaps) {
        // Old thumbnails are removed before rebuilding, so no view is added twice.
        if(images.getChildCount()>0){
            for (int i=0;i<images.getChildCount();i++)
                images.removeAllViews();
        }
        // Each thumbnail is a quarter of the screen width by a seventh of its height, for example
        // 270x274 px on a 1080x1920 screen.
        int width = displayMetrics.widthPixels/4;
        int height=displayMetrics.heightPixels/7;
        if(bitmaps.size()>0){
            imageViews = new ImageView[bitmaps.size()];
            for (int i = 0; i < imageViews.length; i++)
            {
                imageViews[i] = new ImageView(this);
                imageViews[i].setTag(bitmaps.get(i));
                imageViews[i].setImageBitmap(bitmaps.get(i));
                imageViews[i].setLayoutParams(new android.view.ViewGroup.LayoutParams(width, height));
                // The 5 px right padding separates neighbouring thumbnails.
                imageViews[i].setPadding(0, 0, 5, 0);

                images.addView(imageViews[i]);
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // adapter is set by then, because it is set only in getAllscenic's success handler,
        // together with the spinner's adapter.
        selectedScenicName=adapter.getItem(position);
        selectedScenicId=allScenicsId.get(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * 获取所有景点
     */
    private void getAllscenic() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "getAllScenic");
        // The code below casts the success result to JSONArray, matching the type given to
        // CallBack.
        send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params,
                new CallBack(JSONArray.class) {
                    @Override
                    public void onSuccess(Object result) {
                        JSONArray array=(JSONArray)result;
                        for(int i=0;i<array.length();i++){
                            try {
                                JSONObject jsonObject=array.getJSONObject(i);
                                System.out.println(jsonObject.toString());
                                // The scenic field is overwritten for each entry. An entry that
                                // throws JSONException adds to neither list, because both adds
                                // come after the parse, and this keeps the two lists aligned.
                                scenic= BeanUtils.json2Bean(Scenic.class,jsonObject);
                                allScenicsName.add(scenic.name);
                                allScenicsId.add(scenic.id);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The adapter is built only after the whole array is read; setting it
                        // selects the first item, which fills selectedScenicName and selectedScenicId.
                        adapter=new ArrayAdapter<String>(EditShare.this, android.R.layout.simple_spinner_item,allScenicsName);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner.setAdapter(adapter);

                    }
                    @Override
                    public void onFailure(Integer code) {
                        // The failure code is mapped to its DataDictionary entry, whose label is
                        // shown.
                        showShortToast(DataDictionary.get(code).getLabel());
                    }
                });
    }

    /*
    * 图片上传
    * */
    private void uploadImage(final int uploadCount) {
        HttpUtils httpUtils=new HttpUtils();
        RequestParams params = new RequestParams();
        String url = Constants.UPLOAD;
        // pictureFile is read when this call is made, right after onActivityResult wrote it, and
        // it is sent as the multipart field "picture".
        params.addBodyParameter("picture", pictureFile);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException e, String s) {
                        showShortToast("图片上传失败!");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        System.out.println(responseInfo.result);
                        try {
                            JSONObject jsonObject=new JSONObject(responseInfo.result);
                            // The reply must be JSON with a boolean "success" and, when that is
                            // true, a data.picture array whose first element is the stored name.
                            // Any other shape ends in the catch below.
                            if(jsonObject.getBoolean("success")){
                                JSONObject dataJsonObject= jsonObject.getJSONObject("data");
                                iconName= (String)dataJsonObject.getJSONArray("picture").get(0);
                                if (allIconNames!=null) {
                                    // Names are prepended in the order the replies arrive, so
                                    // uploads answering "a" and then "b" give "b,a". A failed
                                    // upload adds nothing.
                                    allIconNames=iconName+","+allIconNames;
                                }else{
                                    allIconNames=iconName;
                                }
                                showShortToast("图片上传成功!");
                            }else {
                                showShortToast("图片上传失败!");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showShortToast("失败!");
                        }
                    }
                }
        );
    }


    private void saveImage(Bitmap bitmap){
        ByteArrayOutputStream  baos=new ByteArrayOutputStream();
        // Re-encodes the bitmap as JPEG at quality 50 in memory, then writes the bytes over any
        // earlier content of pictureFile.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] bitmapBytes=baos.toByteArray();
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(pictureFile);
            fos.write(bitmapBytes);
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private void doShare(){
        Map<String, String> params = new HashMap<String, String>();
        // TITLE is the untrimmed title, MESSAGES the trimmed body, ENTITY_ID the id at the
        // spinner's current position and PICS the comma-joined picture names.
        params.put("cmd", "share");
        params.put("TITLE", shareTitleStr);
        params.put("MESSAGES", shareContentStr);
        params.put("ENTITY_ID", selectedScenicId);
        params.put("PICS",allIconNames);
        params.put("ENTITY_TYPE",DataDictionary.DD20001001.getValue().toString());
        params.put("TYPE",DataDictionary.DD20020001.getValue().toString());
        send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params,
                new CallBack(String.class) {
                    @Override
                    public void onSuccess(Object result) {
                        showShortToast("发布成功");
                        // The screen closes only on success; on failure it stays open with its
                        // inputs, so the user can publish again.
                        finish();
                    }

                    @Override
                    public void onFailure(Integer code) {
                        showShortToast(DataDictionary.get(code).getLabel());
                    }
                });
    }
}
