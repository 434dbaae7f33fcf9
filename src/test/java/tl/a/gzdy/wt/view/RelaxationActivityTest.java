/*
 * Opens the leisure-place list, checks one entry's name and blurb, then taps the first row and
 * checks the detail screen that opens.
 */
package tl.a.gzdy.wt.view;

import static org.junit.Assert.*;

import android.widget.ListView;

import org.junit.Test;

import tl.a.gzdy.wt.AppCase;
import tl.a.gzdy.wt.R;

public class RelaxationActivityTest extends AppCase {

	@Test
	public void leisurePlacesOpenTheirDetails() {
		RelaxationActivity a = open(RelaxationActivity.class);
		until(() -> screenText(a).contains("云雾茶园"));
		// The screen text is also the failure message, so a failing run prints what the list
		// actually showed.
		assertTrue(screenText(a), screenText(a).contains("山湾温泉\n露天温泉池二十余个。"));
		ListView l = a.findViewById(R.id.repastListView);
		l.performItemClick(l.getChildAt(0), 0, 0);
		HouseInfoActivity i = next(a, HouseInfoActivity.class);
		until(() -> screenText(i).contains("山湾镇温泉路1号"));
		assertTrue(screenText(i).contains("休闲介绍:"));
	}
}
