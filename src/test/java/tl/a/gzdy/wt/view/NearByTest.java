/*
 * Stores a latitude and a longitude in SystemSettings, opens NearBy directly, and expects a toast
 * that echoes both values separated by two tabs.
 */
package tl.a.gzdy.wt.view;

import static org.junit.Assert.*;

import org.junit.Test;

import tl.a.gzdy.wt.AppCase;
import tl.a.gzdy.wt.core.SystemSettings;

/** 附近：无调用方，直接打开，提示存下的位置 */
public class NearByTest extends AppCase {

	@Test
	public void nearByShowsStoredLocation() {
		SystemSettings.putString(app(), "LOCATION_LAT", "25.85");
		SystemSettings.putString(app(), "LOCATION_LNG", "114.95");
		open(NearBy.class);
		assertEquals("维度：25.85\t\t经度：114.95", toast());
	}
}
