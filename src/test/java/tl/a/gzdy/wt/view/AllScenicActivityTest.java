/*
 * Exercises AllScenicActivity in its two modes, chosen by the "function" extra. In "scenicInfo"
 * mode the list refreshes on open, refreshes again on a downward swipe and shows a loading footer
 * on an upward swipe. A row tap then opens ScenicInfoActivity. In "navigation" mode a row tap
 * opens the spot's map, and its marker starts navigation with the spot's coordinates.
 */
package tl.a.gzdy.wt.view;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;

import tl.a.gzdy.wt.AppCase;
import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.view.custom.RefreshLayout;

/** 全部景点：列表、下拉刷新、上拉加载更多，点一项打开景点 */
public class AllScenicActivityTest extends AppCase {

	/** 手指从 y0 滑到 y1 */
	static void swipe(RefreshLayout r, float y0, float y1) {
		// All three events share the down time t, with event times 10 ms apart and x fixed at 100,
		// so the layout sees one continuous vertical drag.
		long t = SystemClock.uptimeMillis();
		r.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
		r.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, y1, 0));
		r.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, y1, 0));
	}

	@Test
	public void listRefreshesLoadsMoreAndOpensASpot() {
		AllScenicActivity a = open(AllScenicActivity.class, "function", "scenicInfo");
		ListView l = a.findViewById(R.id.list_all);
		RefreshLayout r = a.findViewById(R.id.swipe_container);
		until(() -> l.getAdapter() != null && l.getAdapter().getCount() == 6);
		// The six rows are already shown while the opening refresh indicator still spins, and 2000
		// ms of simulated time lets it stop.
		assertTrue(r.isRefreshing());
		advance(2000);
		assertFalse(r.isRefreshing());
		assertTrue(screenText(a).contains("翠微岩\n龙吟洞\n千佛壁\n古浮桥"));
		swipe(r, 50, 300); // 下拉刷新
		assertTrue(r.isRefreshing());
		advance(2000);
		assertFalse(r.isRefreshing());
		// The upward drag adds one footer view while more rows load, and 2000 ms later the footer
		// is removed again.
		swipe(r, 300, 50); // 到底后上拉：底部“加载中”
		assertEquals(1, l.getFooterViewsCount());
		advance(2000);
		assertEquals(0, l.getFooterViewsCount());
		// Row 3 is at adapter position 3 and carries entityId "s2".
		l.performItemClick(l.getChildAt(3), 3, 3);
		assertEquals("s2", next(a, ScenicInfoActivity.class).getIntent().getStringExtra("entityId"));
	}

	@Test
	public void navigationModeChoosesADestination() {
		AllScenicActivity a = open(AllScenicActivity.class, "function", "navigation");
		assertTrue(screenText(a).contains("选择目的地"));
		ListView l = a.findViewById(R.id.list_all);
		until(() -> l.getAdapter() != null && l.getAdapter().getCount() == 6);
		l.performItemClick(l.getChildAt(3), 3, 3); // 古浮桥
		ScenicLocationActivity loc = next(a, ScenicLocationActivity.class);
		((ViewGroup) loc.findViewById(R.id.bmapView)).getChildAt(0).performClick();
		Intent n = started(loc);
		// Coordinates are doubles, so they are compared within 1e-9.
		assertEquals(25.865, n.getDoubleExtra("end_lat", 0), 1e-9);
		assertEquals(114.9402, n.getDoubleExtra("end_lng", 0), 1e-9);
	}
}
