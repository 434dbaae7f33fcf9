/*
 * Shows one guide's details and lets the user call them: the back bar closes the screen, and the
 * call icon dials whatever number the ciceroniPhone text holds. initViews binds the views before
 * initEvents attaches this activity as their click listener.
 */
package tl.a.gzdy.wt.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tl.a.gzdy.wt.R;

/*
 * 导游信息
 */
public class CiceroniInfo extends BaseFragmentActivity implements View.OnClickListener{
	
	 private LinearLayout titleBarBack;
	 private TextView titleBarCenterText,ciceroniPhone;
	 private ImageView one_click_call;
	 
	 @Override  
      public void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.ciceroni_info);
          initViews();
          initEvents();
          titleBarCenterText.setText("导游信息");
      }
	 
	 @Override
     protected void initViews() {
         titleBarBack = (LinearLayout) findViewById(R.id.titleBarBack);
         titleBarCenterText = (TextView) findViewById(R.id.titleBarCenterText);
         ciceroniPhone = (TextView) findViewById(R.id.ciceroniPhone);
         one_click_call = (ImageView) findViewById(R.id.one_click_call);
     }
	 
	 @Override
     protected void initEvents() {
         titleBarBack.setOnClickListener(this);
         ciceroniPhone.setOnClickListener(this);
         one_click_call.setOnClickListener(this);
     }
	 @Override
     public void onClick(View view) {
         switch (view.getId()) {
         case R.id.titleBarBack:
             finish();
             break;
         case R.id.one_click_call://电话
             // ACTION_CALL places the call directly instead of opening the dialer, which needs the
             // CALL_PHONE permission; the tel: URI is built from the text shown on screen, so that
             // text must be a dialable number.
             Intent intent = new Intent();   
             intent.setAction("android.intent.action.CALL");
             intent.setData(Uri.parse("tel:"+ciceroniPhone.getText()));
             startActivity(intent);
             break;
         default:
             break;
         }
     }
}
