/*
 * Opens the strategy list, checks which titles it shows, then opens the first strategy and checks
 * its title, first step and step count.
 */
package tl.a.gzdy.wt.view;

import static org.junit.Assert.*;

import android.widget.ListView;

import org.junit.Test;

import tl.a.gzdy.wt.AppCase;
import tl.a.gzdy.wt.R;

/** 攻略：列表与一条攻略的步骤 */
public class StrategyTest extends AppCase {

	@Test
	public void strategyListOpensOneStrategyWithItsSteps() {
		StrategyListActivity list = open(StrategyListActivity.class);
		ListView lv = list.findViewById(R.id.strategListListView);
		// The screen text is read only once the list has an adapter, so the rows exist.
		until(() -> lv.getAdapter() != null);
		String text = screenText(list);
		assertTrue(text, text.contains("翠微岩半日攻略") && text.contains("古城夜游攻略"));
		// This title must be absent from the strategy list, so it guards against other entries
		// showing up here.
		assertFalse(text.contains("老街商铺招商"));
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		StrategyActivity one = next(list, StrategyActivity.class);
		ListView steps = one.findViewById(R.id.strategListView);
		until(() -> steps.getAdapter() != null);
		String s = screenText(one);
		assertTrue(s, s.contains("翠微岩半日攻略") && s.contains("南门入园，沿东线上山。"));
		// The first strategy must have exactly three steps.
		assertEquals(3, steps.getAdapter().getCount());
	}
}
