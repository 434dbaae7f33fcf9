/*
 * Opens OneDayTour directly and expects six routes, including one named route. Tapping the second
 * row must open OneDayTourInfo showing the route section.
 */
package tl.a.gzdy.wt.view;

import static org.junit.Assert.*;

import android.widget.ListView;

import org.junit.Test;

import tl.a.gzdy.wt.AppCase;
import tl.a.gzdy.wt.R;

/** 一日游：无调用方，直接打开 */
public class OneDayTourTest extends AppCase {

	@Test
	public void oneDayRoutesListedAndOpenRouteInfo() {
		OneDayTour tour = open(OneDayTour.class);
		ListView lv = tour.findViewById(R.id.onedayTourList);
		assertEquals(6, lv.getAdapter().getCount());
		assertTrue(screenText(tour).contains("桔都沁温泉+谭湖+仙人湖"));
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		OneDayTourInfo info = next(tour, OneDayTourInfo.class);
		assertTrue(screenText(info).contains("游玩路线"));
	}
}
