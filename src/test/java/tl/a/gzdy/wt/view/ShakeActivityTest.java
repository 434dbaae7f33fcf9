/*
 * Simulates shaking by sending opposite accelerometer readings to a sensor added to the shadow
 * SensorManager. The first test checks that a shake shows one of two spots and that tapping it
 * leads to that spot's detail screen. That screen first opens the street view screen and does not
 * open it again after a return. The second test checks that leaving right after a shake
 * unregisters the screen's listener.
 */
package tl.a.gzdy.wt.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import tl.a.gzdy.wt.AppCase;
import tl.a.gzdy.wt.R;

/** 摇一摇：摇动后显示一个景点，点它打开景点（先进虚拟游，回来停在详情） */
public class ShakeActivityTest extends AppCase {

	private Sensor acc;
	private SensorManager sm;

	@Before
	public void sensor() {
		// Every data source gets media info of 300 ms duration with no preparation delay, so any
		// MediaPlayer the screen creates can prepare.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(300, 0));
		acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sm = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
		// The sensor is added before any activity opens, so the screen finds it when it registers.
		shadowOf(sm).addSensor(acc);
	}

	@Test
	public void shakeShowsASpotAndATapOpensIt() {
		ShakeActivity a = open(ShakeActivity.class);
		TextView tv = a.findViewById(R.id.txtName);
		// 景点列表未到时摇了不显示，再摇
		until(() -> {
			shake();
			// Each round advances the clock two seconds, so anything the screen schedules after a
			// shake has run before the name is checked.
			advance(2000);
			return tv.getText().length() > 0;
		});
		String name = tv.getText().toString();
		assertTrue(name, name.equals("翠微岩") || name.equals("古浮桥"));
		tap(a, R.id.img);
		Intent i = started(a);
		// The captured intent is replayed into a real ScenicInfoActivity to check the spot name
		// and the screen it starts.
		ActivityController<ScenicInfoActivity> c = Robolectric.buildActivity(ScenicInfoActivity.class, i).setup();
		ScenicInfoActivity s = c.get();
		until(() -> name.equals(((TextView) s.findViewById(R.id.titleBarCenterText)).getText().toString()));
		assertEquals(StreeViewActivity.class.getName(), started(s).getComponent().getClassName());
		// 从虚拟游回来：详情重载，不再打开虚拟游
		ScenicInfoActivityTest.leaveAndReturn(c);
		assertNull(started(s));
	}

	/**
	 * Static and only ever increased, so every event timestamp is later than any before it, even
	 * across tests; each reading adds 100 ms in nanoseconds.
	 */
	private static long t = 1_000_000_000L;

	/** 摇：两个相隔 100 毫秒、方向相反的读数 */
	private void shake() {
		for (float x : new float[] { 30, -30 }) {
			shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc)
					.setValues(new float[] { x, 0, 9.8f }).setTimestamp(t += 100_000_000L).build());
		}
	}

	@Test
	public void leavingRightAfterAShakeStopsTheSensor() {
		ActivityController<ShakeActivity> c = Robolectric.buildActivity(ShakeActivity.class).setup();
		shake();
		c.pause().stop().destroy(); // 两秒内离开
		advance(2000);
		// After destroy plus the two-second advance, the screen's listener must no longer be
		// registered.
		assertFalse(shadowOf(sm).hasListener(c.get().listener));
	}
}
