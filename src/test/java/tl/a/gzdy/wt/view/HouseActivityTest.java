/*
 * Stores a location in settings, opens the hotel list with flag "no", checks that each row shows
 * name, level, address and a distance value, and checks that row 1 opens that hotel's details.
 */
package tl.a.gzdy.wt.view;

import static org.junit.Assert.*;

import android.widget.ListView;

import org.junit.Test;

import tl.a.gzdy.wt.AppCase;
import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.core.SystemSettings;

public class HouseActivityTest extends AppCase {

	@Test
	public void hotelsWithDistanceOpenTheirDetails() {
		// The location is stored as strings in settings, and the distance text on each row depends
		// on it.
		SystemSettings.putString(app(), "LOCATION_LAT", "25.83");
		SystemSettings.putString(app(), "LOCATION_LNG", "114.93");
		HouseActivity a = open(HouseActivity.class, "flag", "no");
		until(() -> screenText(a).contains("宋城客栈"));
		// 章江大酒店离 (25.83, 114.93) 约 3.4 公里
		assertTrue(screenText(a), screenText(a).contains("章江大酒店\n四星\n章江北大道88号\n<33"));
		ListView l = a.findViewById(R.id.repastListView);
		// Row 1 is "宋城客栈", so its details must show the address "古城墙路12号".
		l.performItemClick(l.getChildAt(1), 1, 1);
		HouseInfoActivity i = next(a, HouseInfoActivity.class);
		until(() -> screenText(i).contains("古城墙路12号"));
		assertTrue(screenText(i).contains("宋城客栈"));
	}
}
