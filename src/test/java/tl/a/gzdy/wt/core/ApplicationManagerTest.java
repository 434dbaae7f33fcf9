/*
 * Checks what application start-up leaves behind before any screen opens: the first started
 * service is PushServices, ImageLoader is initialized, CaughtHandler is the default
 * uncaught-exception handler, and the settings hold version "1.0".
 */
package tl.a.gzdy.wt.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;

import tl.a.gzdy.wt.AppCase;
import tl.a.gzdy.wt.push.PushServices;

public class ApplicationManagerTest extends AppCase {

	/** 应用启动：推送服务、图片加载器、崩溃处理，设置里存下版本号 */
	@Test
	public void startSetsUpServicesAndStoresTheVersion() {
		assertEquals(PushServices.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
		assertTrue(ImageLoader.getInstance().isInited());
		assertSame(CaughtHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		assertEquals("1.0", SystemSettings.getString(app(), Constants.VERSION));
	}
}
