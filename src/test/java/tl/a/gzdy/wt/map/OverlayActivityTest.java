/*
 * UI tests for the category map reached from the home screen. Markers are counted as ImageView
 * children of the map view, and the place name is the first TextView child. pick opens the
 * category list, chooses a position and waits for the expected marker count. The tests check
 * marker counts per category, re-marking after a clear, marker bounds, name-label clicks that
 * start detail screens, and, after login, adding a shop to favourites.
 */
package tl.a.gzdy.wt.map;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import tl.a.gzdy.wt.AppCase;
import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.view.CollectActivity;
import tl.a.gzdy.wt.view.HomePager;
import tl.a.gzdy.wt.view.HouseInfoActivity;
import tl.a.gzdy.wt.view.ScenicInfoActivity;

/** 掌上小导：各类地点的地图，切换类别，重新标记，点标注的名字打开该地 */
public class OverlayActivityTest extends AppCase {

	/**
	 * Only ImageView children count, so the name label, a TextView, is never counted as a marker.
	 */
	private static List<View> markers(ViewGroup map) {
		List<View> l = new ArrayList<View>();
		for (int i = 0; i < map.getChildCount(); i++) {
			if (map.getChildAt(i) instanceof ImageView) l.add(map.getChildAt(i));
		}
		return l;
	}

	/**
	 * Returns null when no label is shown, and callers then fail with a NullPointerException.
	 */
	private static TextView label(ViewGroup map) {
		for (int i = 0; i < map.getChildCount(); i++) {
			if (map.getChildAt(i) instanceof TextView) return (TextView) map.getChildAt(i);
		}
		return null;
	}

	/** 点“类别”，在列表里选一类，等标注落到地图上 */
	private static void pick(OverlayActivity a, ViewGroup map, int position, int count) {
		tap(a, R.id.showType);
		ListView list = (ListView) a.findViewById(R.id.collectSelectListView);
		// A null view is passed, so the list's item click handler must rely only on the position
		// and id.
		list.performItemClick(null, position, position);
		// The wait also requires the map to be shown, because the category list covers it until a
		// choice is made.
		until(() -> markers(map).size() == count && map.isShown());
	}

	/** 首页点掌上小导，等景点的标注落到地图上 */
	private static OverlayActivity openMap() {
		HomePager home = open(HomePager.class);
		tap(home, R.id.lv_left);
		OverlayActivity a = next(home, OverlayActivity.class);
		ViewGroup map = (ViewGroup) a.findViewById(R.id.bmapView);
		// The map opens on the scenic-spot category, which the seed data gives 6 markers.
		until(() -> markers(map).size() == 6);
		return a;
	}

	@Test
	public void markersPerCategoryAndLabelOpensPlace() {
		OverlayActivity a = openMap();
		ViewGroup map = (ViewGroup) a.findViewById(R.id.bmapView);
		pick(a, map, 1, 2);
		// 清除后重新标记：显示着的酒店再画一遍
		tap(a, "清除标记");
		// Clearing happens synchronously within the tap, so no wait is needed before counting.
		assertEquals(0, markers(map).size());
		tap(a, "重新标记");
		// Re-marking needs no server wait either, because the hotels already shown are drawn
		// again.
		assertEquals(2, markers(map).size());
		assertTrue(screenText(a).contains("酒店"));
		assertTrue(List.of("章江大酒店", "宋城客栈").contains(label(map).getText().toString()));
		// 再回到景点：每个景点一个标注，不重复
		pick(a, map, 0, 6);
		assertTrue(screenText(a).contains("景点"));
		View bridge = null;
		for (View m : markers(map)) {
			if ("古浮桥".equals(m.getContentDescription())) bridge = m;
		}
		// 用户看得见、点得着：标注在地图的可见范围里
		idle();
		// Each edge must lie within the map's own width and height, so the marker is fully
		// visible.
		assertTrue(bridge.getLeft() >= 0 && bridge.getRight() <= map.getWidth() && bridge.getTop() >= 0 && bridge.getBottom() <= map.getHeight());
		bridge.performClick();
		assertEquals("古浮桥", label(map).getText().toString());
		label(map).performClick();
		Intent intent = started(a);
		assertEquals(ScenicInfoActivity.class.getName(), intent.getComponent().getClassName());
		// The label click starts the spot's detail screen with the spot's id, here s2.
		assertEquals("s2", intent.getStringExtra("entityId"));
	}

	@Test
	public void categoryPickedAgainIsMarkedOnce() {
		OverlayActivity a = openMap();
		ViewGroup map = (ViewGroup) a.findViewById(R.id.bmapView);
		// 酒店、餐饮、休闲娱乐各选两次：每处仍只一个标注，点标注出它的名字
		List<List<String>> names = List.of(List.of("章江大酒店", "宋城客栈"), List.of("客家老屋", "江边鱼馆"), List.of("山湾温泉", "云雾茶园"));
		// Positions 1 to 3 are each picked twice in a row; a repeated pick must still leave 2
		// markers, not 4.
		for (int p = 1; p <= 3; p++) {
			pick(a, map, p, 2);
			pick(a, map, p, 2);
			// The second marker is clicked so that the label is checked on a marker other than the
			// first.
			markers(map).get(1).performClick();
			assertTrue(names.get(p - 1).contains(label(map).getText().toString()));
		}
	}

	@Test
	public void specialtyMarkerOpensShopWhoseFavouriteIsListed() {
		// Login comes first, because adding a favourite further on needs a current user.
		login();
		OverlayActivity a = openMap();
		ViewGroup map = (ViewGroup) a.findViewById(R.id.bmapView);
		pick(a, map, 4, 2);
		assertTrue(screenText(a).contains("特产"));
		// 特产画第二次（先看酒店再回来）后，点标注仍打开对应的店
		pick(a, map, 1, 2);
		pick(a, map, 4, 2);
		Intent shop = null;
		// Each click's intent is popped right after that click, so every intent belongs to the
		// marker just clicked; the one for entity p1 is kept.
		for (View m : markers(map)) {
			m.performClick();
			Intent i = started(a);
			if ("p1".equals(i.getStringExtra("entityId"))) shop = i;
		}
		assertEquals(HouseInfoActivity.class.getName(), shop.getComponent().getClassName());
		// The shop screen is expected to receive position 4, the same list position used to pick
		// specialties.
		assertEquals(4, shop.getIntExtra("position", 0));
		HouseInfoActivity info = open(HouseInfoActivity.class, shop);
		until(() -> screenText(info).contains("老街特产店"));
		tap(info, R.id.collectLayout);
		untilToast("收藏成功!");
		CollectActivity c = open(CollectActivity.class);
		tap(c, R.id.showCollectType);
		ListView types = c.findViewById(R.id.collectSelectListView);
		// Selects the fifth type in the favourites list, the same position used for specialties on
		// the map, and waits for the shop to appear.
		types.performItemClick(types.getChildAt(4), 4, 4);
		until(() -> screenText(c).contains("老街特产店"));
	}
}
