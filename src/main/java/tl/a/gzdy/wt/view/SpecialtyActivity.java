/*
 * Shopping screen with two grids switched by a radio group: one lists specialty shops and the
 * other lists products gathered from every shop. onCreate sends a single specialtyList request.
 * Each parsed Specialty goes into specialties, and its localSpecialtyList goes into all at the
 * same index. After parsing, both adapters are built, and allShops is a flattened copy of all. A
 * tap in the product grid searches all to find the owning shop and passes that shop's phone and
 * address along with the product.
 */
package tl.a.gzdy.wt.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.adapter.SpecialGridViewAdapter;
import tl.a.gzdy.wt.adapter.SpecialLocalGridViewAdapter;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.DataDictionary;
import tl.a.gzdy.wt.domain.Shop;
import tl.a.gzdy.wt.domain.Specialty;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.utils.CreateNewFile;
import tl.a.gzdy.wt.utils.beans.BeanUtils;

/**
 * description : 特产界面
 */

public class SpecialtyActivity  extends BaseFragmentActivity implements AdapterView.OnItemClickListener{
    private TextView titleBarCenterText;
    private LinearLayout titleBarBack;
    private RadioGroup specialRedioGroup;
    private RadioButton local_special;
    private RadioButton special_shop;
    private GridView specialGridView;
    private GridView localSpecialGridView;
    private SpecialLocalGridViewAdapter specialLocalGridViewAdapter;
    private SpecialGridViewAdapter adapter;
    /**
     * specialties.get(i) and all.get(i) describe the same shop, and onItemClick depends on that
     * shared index.
     */
    private List<Specialty> specialties=new ArrayList<>();
    private List<List<Shop>> all=new ArrayList<>();
    /**
     * All products in shop order; positions in the product grid index this list.
     */
    private List<Shop> allShops=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature is requested before setContentView, because a window feature cannot be
        // requested once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_specialty);
        super.onCreate(savedInstanceState);
        getApplicationManager().addActivity(this);
        initViews();
        initEvents();
        specialList();
    }

    private void specialList() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "specialtyList");
        send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), params, new CallBack(JSONArray.class) {
            @Override
            public void onSuccess(Object result) {
                JSONArray array=(JSONArray) result;
                for(int i=0;i<array.length();i++){
                    Specialty specialty=null;
                    try {
                        // If parsing throws, neither list gets an entry, so the two stay
                        // index-aligned.
                        specialty=BeanUtils.json2Bean(Specialty.class,array.getJSONObject(i));
                        all.add(specialty.localSpecialtyList);
                        specialties.add(specialty);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                 // Even with no entries the grids are still initialised, just empty.
                 if(specialties.size()<=0){
                     showShortToast("暂无特产列表!");
                 }
                 initGridView();
            }

            @Override
            public void onFailure(Integer code) {
            showShortToast(DataDictionary.get(code).getLabel());
            }
        });
    }

    protected void initGridView(){
        adapter=new SpecialGridViewAdapter(this,specialties, this);
        specialGridView.setAdapter(adapter);
        initLocalSpecailGridView();
    }
    protected void initLocalSpecailGridView(){
        // Flattening example: all = [[a,b],[c]] gives allShops [a,b,c], so grid position 2 is c.
        for(int i=0;i<all.size();i++){
            for(int j=0;j<all.get(i).size();j++){
                allShops.add(all.get(i).get(j));
            }
        }
        specialLocalGridViewAdapter=new SpecialLocalGridViewAdapter(allShops,this,this);
        localSpecialGridView.setAdapter(specialLocalGridViewAdapter);
    }

    @Override
    protected void initViews() {
        titleBarCenterText= (TextView) findViewById(R.id.titleBarCenterText);
        titleBarBack= (LinearLayout) findViewById(R.id.titleBarBack);
        specialRedioGroup= (RadioGroup) findViewById(R.id.specialRedioGroup);
        local_special= (RadioButton) findViewById(R.id.local_special);
        special_shop= (RadioButton) findViewById(R.id.special_shop);
        specialGridView= (GridView) findViewById(R.id.specialGridView);
        localSpecialGridView= (GridView) findViewById(R.id.localSpecialGridView);
    }

    @Override
    protected void initEvents() {
        titleBarCenterText.setText("购物");
        titleBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        specialRedioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only one grid is visible at a time, and the checked radio button decides which.
                if(checkedId==R.id.local_special){
                    specialGridView.setVisibility(View.GONE);
                    localSpecialGridView.setVisibility(View.VISIBLE);
                }else if(checkedId==R.id.special_shop){
                    localSpecialGridView.setVisibility(View.GONE);
                    specialGridView.setVisibility(View.VISIBLE);
                }
            }
        });
        specialGridView.setOnItemClickListener(this);
        localSpecialGridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == specialGridView) {// 特产商店：进店铺详情
            // Shop grid positions match specialties, so the tapped shop's id is passed directly.
            startActivity(new Intent(this, SpecialtyInfoActivity.class).putExtra("entityId", specialties.get(position).id));
            return;
        }
        // 本地特产：进商品详情，电话和地址是所属商店的
        Shop shop = allShops.get(position);
        // Starts from the first shop, and the loop keeps the last list whose contains() matches,
        // which relies on Shop equality.
        Specialty owner = specialties.get(0);
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).contains(shop)) owner = specialties.get(i);
        }
        startActivity(new Intent(this, SpecialtyItemActivity.class).putExtra("shopName", shop.name).putExtra("shopIcon", shop.icon)
                .putExtra("shopDetails", shop.detail).putExtra("shopPrice", shop.price)
                .putExtra("shopPhone", owner.phone).putExtra("shopAddress", owner.address));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Delegates straight to the default handling, so Back behaves normally.
        return super.onKeyDown(keyCode, event);
    }

}
