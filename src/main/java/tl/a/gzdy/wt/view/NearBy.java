/*
 * Reads the last stored latitude and longitude from SystemSettings and shows them in a toast when
 * the screen opens.
 */
package tl.a.gzdy.wt.view;

import android.os.Bundle;
import android.text.TextUtils;

import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.core.SystemSettings;

public class NearBy extends BaseFragmentActivity {
	private double startLngitude;
	private double startLatitude;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.near_by);
		initViews();
		initEvents();
		location();
		showShortToast("维度："+startLatitude+"\t\t经度："+startLngitude);
	}
	private void location() {
		String strlat = SystemSettings.getString(this, "LOCATION_LAT");
		String strlng = SystemSettings.getString(this, "LOCATION_LNG");
		// A missing or empty setting leaves that coordinate at its default of 0.0; a non-numeric
		// one makes Double.valueOf throw NumberFormatException.
		if (!TextUtils.isEmpty(strlng)) {
			startLngitude = Double.valueOf(strlng);
		}
		if (!TextUtils.isEmpty(strlat)) {
			startLatitude = Double.valueOf(strlat);
		}

	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initEvents() {

	}

}
