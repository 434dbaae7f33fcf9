/*
 * Drives the QR scanner screen from the home screen without a real camera. frame fires
 * surfaceCreated on the preview's fake holder so the screen opens its camera. It then reads that
 * camera through reflection and builds a grey NV21 frame with a generated QR code centered in the
 * luma plane, which it hands to the preview callback. The test checks that a foreign code only
 * shows a toast and keeps scanning, and that a spot code finishes the screen and starts the spot's
 * detail screen.
 */
package tl.a.gzdy.wt.scanner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;

import tl.a.gzdy.wt.AppCase;
import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.view.HomePager;
import tl.a.gzdy.wt.view.ScenicInfoActivity;

public class CaptureActivityTest extends AppCase {

	/** 相机对准一张二维码：系统建好预览面，相机把一帧 NV21 画面交给扫描页要帧的回调 */
	static void frame(CaptureActivity capture, String payload) throws Exception {
		SurfaceView view = capture.findViewById(R.id.capture_preview_view);
		SurfaceHolder holder = view.getHolder();
		for (SurfaceHolder.Callback c : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(holder);
		// The camera is held in a private field, so reflection is the only way to reach the
		// instance the screen opened.
		Field f = CaptureActivity.class.getDeclaredField("camera");
		f.setAccessible(true);
		Camera camera = (Camera) f.get(capture);
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The code takes three quarters of the shorter side: a 640x480 preview gives s = 480 * 3 /
		// 4 = 360.
		int w = size.width, h = size.height, s = Math.min(w, h) * 3 / 4;
		Bitmap qr = EncodingHandler.createQRCode(payload, s);
		// NV21 has a w*h luma plane followed by half as many chroma bytes, so 640x480 needs 640 *
		// 480 * 3 / 2 = 460800 bytes.
		byte[] frame = new byte[w * h * 3 / 2];
		// Every byte starts at 255, so the luma around the code is white and gives the code a
		// quiet zone.
		Arrays.fill(frame, (byte) 255);
		for (int y = 0; y < s; y++) {
			for (int x = 0; x < s; x++) {
				int c = qr.getPixel(x, y);
				// Luma uses the 299/587/114 per-mille weights. The code is offset by (h - s) / 2
				// rows and (w - s) / 2 columns, which for 640x480 with s = 360 is 60 rows and 140
				// columns.
				frame[(y + (h - s) / 2) * w + x + (w - s) / 2] = (byte) ((Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000);
			}
		}
		// The shadow camera hands the frame to whichever preview callback the screen registered.
		shadowOf(camera).invokePreviewCallback(frame);
	}

	public static void scan(CaptureActivity capture, String payload) throws Exception {
		frame(capture, payload);
		// The screen finishing is the sign that a code was accepted.
		until(capture::isFinishing);
	}

	@Test
	public void spotCodeOpensSpot() throws Exception {
		HomePager home = open(HomePager.class);
		tap(home, R.id.lv_right);
		CaptureActivity capture = next(home, CaptureActivity.class);
		// 别的二维码：提示，过一会儿接着扫
		frame(capture, "http://example.com/");
		untilToast("不是景区二维码，请重新扫描");
		// Two seconds on the looper clock pass, and the screen must still be open and scanning.
		advance(2000);
		assertFalse(capture.isFinishing());
		scan(capture, "{\"id\":\"s1\",\"name\":\"翠微岩\",\"type\":\"20001001\"}");
		Intent spot = started(capture);
		assertEquals(ScenicInfoActivity.class.getName(), spot.getComponent().getClassName());
		assertEquals("s1", spot.getStringExtra("entityId"));
		// The extra marks that the spot was opened from a scan.
		assertTrue(spot.getBooleanExtra("qrCode", false));
	}
}
