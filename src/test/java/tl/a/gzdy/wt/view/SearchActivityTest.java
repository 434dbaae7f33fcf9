/*
 * Types a query that narrows the list to one spot and taps it to check which spot id the detail
 * screen receives. It then types a query with no match and expects a toast and an empty list.
 */
package tl.a.gzdy.wt.view;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import tl.a.gzdy.wt.AppCase;
import tl.a.gzdy.wt.R;

/** 搜索景点：边打字边出结果，点结果打开景点；查无结果时提示 */
public class SearchActivityTest extends AppCase {

	@Test
	public void resultsFollowTypingAndOpenTheSpot() {
		SearchActivity a = open(SearchActivity.class);
		ListView l = a.findViewById(R.id.searchListView);
		type(a, R.id.searchEt, "浮");
		until(() -> l.getAdapter().getCount() == 1);
		idle();
		((View) byText(a, "古浮桥").getParent()).performClick();
		assertEquals("s2", next(a, ScenicInfoActivity.class).getIntent().getStringExtra("entityId"));
		type(a, R.id.searchEt, "没有这个景点");
		untilToast("没有您要搜索的景点!");
		assertEquals(0, l.getAdapter().getCount());
	}
}
