/*
 * Launches the app from its manifest launch intent and follows every activity it starts, building
 * each one as it appears. It stops once 3 seconds of wall time pass with no new start. The last
 * screen's visible text is printed, and its decor view is drawn into a PNG under target/screens
 * named after the activity class. The test server comes from AppCase's per-class set-up.
 */
package tl.a.gzdy.wt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * 启动命令的宿主（名字不以 Test 结尾，不在默认测试之列；README 的启动命令用 -Dtest 单独运行它）：
 * Robolectric 已按清单建好 Application；这里起替身服务器（AppCase），打开清单的 LAUNCHER 一屏，
 * 让应用自己往下走，打印落脚那一屏的可见文字，并把它画成 target/screens/ 下的 PNG。
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppCase {

	@Test
	public void start() throws Exception {
		Intent next = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		Activity screen = null;
		// 一屏接一屏，直到 3 秒没有新的一屏
		for (long quiet = 0; next != null || System.currentTimeMillis() < quiet; next = shadowOf(app()).getNextStartedActivity()) {
			if (next != null) {
				// The activity class comes from the intent's component name, so any activity in
				// the app can be followed without knowing it here.
				screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
				quiet = System.currentTimeMillis() + 3000;
			}
			advance(100);
			Thread.sleep(50);
		}
		View root = screen.getWindow().getDecorView();
		// The size comes from the layout pass that setup() performed, so the bitmap matches the
		// window as laid out.
		Bitmap png = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// Real pixels are drawn here only because the class runs in NATIVE graphics mode.
		root.draw(new Canvas(png));
		File file = new File("target/screens/" + screen.getClass().getSimpleName() + ".png");
		// Creates target/screens if it is missing, before the stream opens.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			png.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("==== " + screen.getClass().getName() + " ====\n" + screenText(screen) + "==== " + file + " ====");
	}
}
