/*
 * Covers the catering screen's two tabs, restaurants and dishes, and what each row opens. A
 * restaurant row opens its details with position 2. A dish row opens FoodDetails, which lists the
 * restaurants serving that dish. The tests also tap a row while a restaurant list reload is
 * pending, and check that reopening the food screens adds no Volley threads.
 */
package tl.a.gzdy.wt.view;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import server.StandInServer;
import tl.a.gzdy.wt.AppCase;
import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.view.custom.FoodDetails;

public class CateringActivityTest extends AppCase {

	/**
	 * getChildAt(i) is the i-th laid-out child view, so row i must already be on screen when this
	 * is called.
	 */
	static void click(android.app.Activity a, int list, int i) {
		ListView l = a.findViewById(list);
		l.performItemClick(l.getChildAt(i), i, i);
	}

	@Test
	public void restaurantsDishesAndWhereToEatThem() {
		CateringActivity a = open(CateringActivity.class);
		until(() -> screenText(a).contains("江边鱼馆"));
		assertTrue(screenText(a).contains("客家老屋\n32元\n文清路20号"));
		click(a, R.id.catListView, 1);
		Intent r = started(a);
		assertEquals("r2", r.getStringExtra("entityId"));
		// Restaurant details are opened with position 2, the value HouseInfoActivity receives for
		// this kind of entity.
		assertEquals(2, r.getIntExtra("position", 0));

		tap(a, R.id.food);
		until(() -> screenText(a).contains("清蒸江鱼"));
		click(a, R.id.foodListView, 2);
		FoodDetails d = next(a, FoodDetails.class);
		until(() -> screenText(d).contains("江边鱼馆"));
		// FoodDetails shows the dish name, its tab-indented description, the heading and then each
		// restaurant serving the dish, one per line.
		assertTrue(screenText(d), screenText(d).contains("清蒸江鱼\n\t\t江鱼肉嫩，清蒸保留原味。\n哪里能吃到\n江边鱼馆\n客家老屋"));
		click(d, R.id.hotelDetails, 1);
		HouseInfoActivity i = next(d, HouseInfoActivity.class);
		until(() -> screenText(i).contains("文清路20号"));
		assertTrue(screenText(i).contains("客家老屋"));
	}

	@Test
	public void restaurantTabTappedAgainThenARow() {
		CateringActivity a = open(CateringActivity.class);
		until(() -> screenText(a).contains("江边鱼馆"));
		ListView l = a.findViewById(R.id.catListView);
		View row = l.getChildAt(1);
		// The touch point is the middle of row 1 in the list's own coordinates: half the row width
		// across, and the row's top plus half its height down.
		float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		// The tab tap and the row touch both happen while this thread holds the StandInServer
		// class lock. The final until then checks that the list comes back with its rows after the
		// lock is released.
		synchronized (StandInServer.class) { // 列表取回之前点一行
			tap(a, R.id.restaurant);
			long t = SystemClock.uptimeMillis();
			l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			l.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
			idle();
		}
		until(() -> screenText(a).contains("江边鱼馆"));
	}

	@Test
	public void reopenedFoodScreensStartNoNewImageQueue() {
		// Each round opens the food tab and a HouseInfoActivity. The Volley thread count taken
		// after round one must be the same after round two, so reopening the screens starts no new
		// request queue.
		long threads = -1;
		for (int n = 0; n < 2; n++) {
			CateringActivity a = open(CateringActivity.class);
			tap(a, R.id.food);
			until(() -> screenText(a).contains("清蒸江鱼"));
			HouseInfoActivityTest.info("r1", 2);
			if (threads < 0) threads = volleyThreads();
		}
		assertEquals(threads, volleyThreads());
	}
}
