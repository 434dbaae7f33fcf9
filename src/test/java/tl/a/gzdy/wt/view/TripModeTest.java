/*
 * Checks the trip screen's tabs. Tapping a spot in the first tab starts navigation from the stored
 * location to that spot. The other tabs switch which panel is visible and load the train timetable
 * page into a WebView.
 */
package tl.a.gzdy.wt.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;

import tl.a.gzdy.wt.AppCase;
import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.SystemSettings;
import tl.a.gzdy.wt.map.BNavigatorActivity;

/** 出行：景点导航、公交与自驾、列车时刻 */
public class TripModeTest extends AppCase {

	@Test
	public void spotTapNavigatesFromStoredLocation() {
		open(WelcomeActivity.class);
		// The start point of the navigation is taken from these stored strings, as the start_lat
		// and start_lng checks below show.
		SystemSettings.putString(app(), "LOCATION_LAT", "25.85");
		SystemSettings.putString(app(), "LOCATION_LNG", "114.95");
		TripMode trip = open(TripMode.class);
		ListView spots = trip.findViewById(R.id.all_list);
		until(() -> spots.getAdapter() != null);
		assertTrue(screenText(trip).contains("翠微岩"));
		spots.performItemClick(spots.getChildAt(0), 0, 0);
		// The extras use the same keys that BaiduNaviManager.launchNavigator puts into the Bundle
		// it hands to onJumpToNavigator.
		Intent nav = started(trip);
		assertEquals(BNavigatorActivity.class.getName(), nav.getComponent().getClassName());
		assertEquals(25.85, nav.getDoubleExtra("start_lat", 0), 1e-9);
		assertEquals(114.95, nav.getDoubleExtra("start_lng", 0), 1e-9);
		// The end point is the coordinates of the first spot in the list.
		assertEquals(25.8921, nav.getDoubleExtra("end_lat", 0), 1e-9);
		assertEquals(114.9573, nav.getDoubleExtra("end_lng", 0), 1e-9);
	}

	@Test
	public void tabsShowBusCarAndTimetable() {
		TripMode trip = open(TripMode.class);
		// Each tab shows its own panel and hides the one shown before: bus info replaces the spot
		// list, then car info replaces bus info.
		trip.findViewById(R.id.trip_mode_two).performClick();
		assertEquals(View.VISIBLE, trip.findViewById(R.id.bus_info).getVisibility());
		assertEquals(View.GONE, trip.findViewById(R.id.all_list).getVisibility());
		trip.findViewById(R.id.trip_mode_three).performClick();
		assertEquals(View.VISIBLE, trip.findViewById(R.id.auto_car_info).getVisibility());
		assertEquals(View.GONE, trip.findViewById(R.id.bus_info).getVisibility());
		trip.findViewById(R.id.trip_mode_info).performClick();
		assertEquals(View.VISIBLE, trip.findViewById(R.id.webViewLayout).getVisibility());
		WebView web = trip.findViewById(R.id.webView);
		// The timetable tab loads this page under Constants.SERVER_PATH, read back through the
		// Robolectric WebView shadow.
		assertEquals(Constants.SERVER_PATH + "/leichebiao/table.html", shadowOf(web).getLastLoadedUrl());
	}
}
