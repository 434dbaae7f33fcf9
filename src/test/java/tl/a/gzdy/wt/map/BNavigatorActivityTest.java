/*
 * Opens the spot-location map with a coordinate pair, clicks the map's first child view, and
 * checks the route summary text shown on the navigation screen that this starts.
 */
package tl.a.gzdy.wt.map;

import static org.junit.Assert.*;

import android.view.ViewGroup;

import org.junit.Test;

import tl.a.gzdy.wt.AppCase;
import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.view.ScenicLocationActivity;

/** 景点位置图上点标注导航：导航页显示从定位到景点的路线 */
public class BNavigatorActivityTest extends AppCase {

	@Test
	public void routeFromSpotMap() {
		// 像景点详情那样带上景点坐标
		ScenicLocationActivity a = open(ScenicLocationActivity.class, "location", new double[] {25.8921, 114.9573});
		((ViewGroup) a.findViewById(R.id.bmapView)).getChildAt(0).performClick();
		// next fails unless the click started BNavigatorActivity, then opens it with that same
		// intent.
		BNavigatorActivity nav = next(a, BNavigatorActivity.class);
		// split on "导航\n" keeps the text after the first line reading 导航, so only the route
		// summary below the title is compared.
		assertEquals("起点：我的位置（25.83，114.93）\n终点：目的地（25.8921，114.9573）\n全程约7.4公里",
				screenText(nav).split("导航\n")[1].trim());
	}
}
