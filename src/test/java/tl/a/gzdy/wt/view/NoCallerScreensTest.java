/*
 * Opens screens that run on their own and checks their content: the weather text, the guide list
 * leading to a call intent, the taxi and reservation lists, and the three tabs of ActivityOne. The
 * @Config shadows make TabHost run its real code. They also replace
 * LocalActivityManager.startActivity, so each tab's embedded activity is built with Robolectric
 * and its window is returned.
 */
package tl.a.gzdy.wt.view;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;
import android.widget.ListView;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import tl.a.gzdy.wt.AppCase;
import tl.a.gzdy.wt.R;

/** 没有入口、单独启动也能用的几屏：天气、导游、出行、预订列表、ActivityOne 的标签 */
@Config(shadows = { NoCallerScreensTest.RealTabHost.class, NoCallerScreensTest.RealTabSpec.class, NoCallerScreensTest.TabScreens.class })
public class NoCallerScreensTest extends AppCase {

	/** 用真的 TabHost（Robolectric 默认的替身不起标签页） */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	// Like RealTabHost, this shadow defines no methods, so TabSpec calls fall through to the
	// framework code.
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** 宿主替 ActivityGroup 起标签里的那一屏（Robolectric 起不了嵌入的 Activity），每个标签一屏 */
	@Implements(LocalActivityManager.class)
	public static class TabScreens {
		/**
		 * The map is keyed by tab id and belongs to each shadowed LocalActivityManager, so every
		 * tab's activity is built only once per manager.
		 */
		private final Map<String, Activity> screens = new HashMap<String, Activity>();

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			// Switching back to a tab reuses the activity already built instead of creating a
			// fresh one.
			if (!screens.containsKey(id)) {
				// The class is resolved from the intent's component name, and asSubclass throws
				// ClassCastException if it is not an Activity.
				Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				screens.put(id, Robolectric.buildActivity(c, intent).create().start().resume().get());
			}
			return screens.get(id).getWindow();
		}
	}

	@Test
	public void weatherFromWeatherService() {
		WeatherActivity a = open(WeatherActivity.class);
		until(() -> screenText(a).contains("天气情况"));
		// The (?s) flag lets .* span line breaks. The pattern accepts only four condition words
		// and digit-only temperatures, so any other condition fails the test.
		assertTrue(screenText(a).matches("(?s).*天气情况(多云|晴|小雨|阴)\n当前气温\\d+\n最低气温\\d+\n最高气温\\d+\n风向.+\n风速.+"));
	}

	@Test
	public void guidePageAndCall() {
		Ciceroni a = open(Ciceroni.class);
		ListView list = (ListView) a.findViewById(R.id.list_ciceroni);
		assertTrue(screenText(a).contains("何思雨"));
		list.performItemClick(list.getChildAt(0), 0, 0);
		CiceroniInfo info = next(a, CiceroniInfo.class);
		tap(info, R.id.one_click_call);
		Intent call = started(info);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000000", call.getDataString());
	}

	@Test
	public void taxiAndReserveList() {
		assertTrue(screenText(open(TaxiInfo.class)).contains("出行\n出租车"));
		assertTrue(screenText(open(ReserveListActivity.class)).contains("预订列表\n庐山西海"));
	}

	@Test
	public void tabsOfActivityOne() {
		ActivityOne a = open(ActivityOne.class);
		TabHost tabs = (TabHost) a.findViewById(R.id.tabhost);
		// The first tab must hold the home view, identified by home_food.
		assertTrue(tabs.getCurrentView().findViewById(R.id.home_food) != null);
		tabs.getTabWidget().getChildTabViewAt(1).performClick();
		idle();
		assertTrue(screenText(a).contains("发现"));
		assertTrue(tabs.getCurrentView().findViewById(R.id.lv_food) != null);
		tabs.getTabWidget().getChildTabViewAt(2).performClick();
		idle();
		assertTrue(screenText(a).contains("个人中心"));
	}
}
