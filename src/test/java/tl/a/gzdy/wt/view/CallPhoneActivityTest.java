/*
 * Opens the citizen phone list from the home page's lv_right2 button, waits for its adapter, and
 * checks that tapping row 1 starts ACTION_CALL with that row's number as a tel: URI.
 */
package tl.a.gzdy.wt.view;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;

import tl.a.gzdy.wt.AppCase;
import tl.a.gzdy.wt.R;

/** 首页“维权”：市民电话列表，点一行拨号 */
public class CallPhoneActivityTest extends AppCase {

	@Test
	public void tapDialsNumber() {
		HomePager home = open(HomePager.class);
		tap(home, R.id.lv_right2);
		CallPhoneActivity a = next(home, CallPhoneActivity.class);
		ListView list = (ListView) a.findViewById(R.id.callListView);
		until(() -> list.getAdapter() != null);
		// idle runs pending main-looper work, so the rows are laid out before screenText reads
		// them and before getChildAt(1) is used.
		idle();
		assertTrue(screenText(a).contains("旅游投诉\n0797-8000002"));
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent call = started(a);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0797-8000002", call.getDataString());
	}
}
