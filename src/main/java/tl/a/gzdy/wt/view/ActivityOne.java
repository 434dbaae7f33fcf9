/*
 * Hosts the main screen as an ActivityGroup whose TabHost runs three embedded activities: home,
 * find and personal. Buttons in the header open the map overlay, the code scanner and the call
 * screen. Pressing back once is swallowed and arms a two-second window, and a second press inside
 * it closes the screen.
 */
package tl.a.gzdy.wt.view;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.map.OverlayActivity;
import tl.a.gzdy.wt.scanner.CaptureActivity;

public class ActivityOne extends ActivityGroup {
    private TabHost tabHost;
    private Intent homeIntent, findIntent, personalIntent;
    private FrameLayout titlebar;
    private LinearLayout frame_linearlayout,lv_title,lv_right,lv_left;
    private TextView left_text, titleMessage;
    private ImageView drawer,search,call;
    private int backPressCount = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity);
        // Must run before the listeners below, which use the views it looks up.
        initview();
        lv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityOne.this, OverlayActivity.class));
            }
        });
        drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityOne.this, CaptureActivity.class));
            }
        });
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityOne.this, CallPhoneActivity.class));
            }
        });
         // An Intent-based tab needs the TabHost set up with the local activity manager before any
         // tab is added.
         tabHost.setup(this.getLocalActivityManager());
         

         homeIntent = new Intent(this, HomePager.class);
         findIntent = new Intent(this, Find.class);
         personalIntent = new Intent(this, PersonalActivity.class);
         

         // Tags are "1", "4" and "5" and every indicator is an empty string; tab order follows the
         // addTab order.
         tabHost.addTab(tabHost.newTabSpec("1")
         .setIndicator("")
         .setContent(homeIntent));
         tabHost.addTab(tabHost.newTabSpec("4")
         .setIndicator("")
         .setContent(findIntent));
         tabHost.addTab(tabHost.newTabSpec("5")
    	         .setIndicator("")
    	         .setContent(personalIntent));
        }
    private void initview(){
        titlebar = (FrameLayout) findViewById(R.id.titlebar);
        // The frame is hidden, but its child views are still found and given listeners.
        titlebar.setVisibility(View.GONE);
        tabHost = (TabHost) findViewById(R.id.tabhost);
        left_text = (TextView) findViewById(R.id.left_text);
        frame_linearlayout = (LinearLayout) findViewById(R.id.frame_linearlayout);
        titleMessage = (TextView) findViewById(R.id.titleMessage);
        drawer = (ImageView) findViewById(R.id.drawer);
        search = (ImageView) findViewById(R.id.search);
        lv_title = (LinearLayout) findViewById(R.id.lv_title);
        lv_right = (LinearLayout) findViewById(R.id.lv_right);
        call = (ImageView) findViewById(R.id.call);
        lv_left = (LinearLayout) findViewById(R.id.lv_left);
        drawer.setVisibility(View.VISIBLE);
        lv_left.setVisibility(View.VISIBLE);
    }
    /**
     * Example: the first back press raises backPressCount to 1, returns false without calling
     * super and schedules a reset to 0 after 2000 ms. A second press inside that window makes it 2
     * and calls finish, and the call then falls through to super. Other keys go straight to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			 backPressCount++;
			 if(backPressCount==2){
				 finish();
			 }else{
				 // The Handler is created on the UI thread, since onKeyDown runs there, so the
				 // reset runs on that thread too.
				 new Handler().postDelayed(new Runnable(){
	 					public void run() {
	 						backPressCount =0;
	 					}
	 				}, 2000);
				 return false;
			 }
		}
		return super.onKeyDown(keyCode, event);
	} 
}
