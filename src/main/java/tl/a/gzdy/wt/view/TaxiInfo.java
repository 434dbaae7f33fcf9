/*
 * Shows a fixed travel-information layout with the title 出行, and its only action is the back
 * button.
 */
package tl.a.gzdy.wt.view;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import tl.a.gzdy.wt.R;

public class TaxiInfo extends BaseFragmentActivity implements OnClickListener {

	private LinearLayout titleBarBack;// 标题栏返回
	private TextView titleBarCenterText;// 标题栏标题
	@Override  
    public void onCreate(Bundle savedInstanceState) {  
        // Unlike the other screens here, this one calls super.onCreate first and requests no
        // window feature.
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.taxi_info_list); 
        initViews();
        initEvents();
    }  
    
    @Override
	protected void initViews() {
    	titleBarBack = (LinearLayout) findViewById(R.id.titleBarBack);
		titleBarCenterText = (TextView) findViewById(R.id.titleBarCenterText);
	}

	@Override
	protected void initEvents() {
    	titleBarBack.setOnClickListener(this);
    	titleBarCenterText.setText("出行");
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
    	case R.id.titleBarBack:
    		// Finishes without the closing animation that the other screens play.
    		finish();
    		break;
    	}
	}
}
