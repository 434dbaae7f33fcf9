/*
 * Checks the city video screen. Each video URL gets media info registered with ShadowMediaPlayer
 * so the shadow player can load it. The first row is played and shown, and leaving the screen must
 * stop and release that player. A second screen then plays another row while the first player
 * stays ended. player reads the activity's private player field by reflection to reach its
 * MediaPlayer.
 */
package tl.a.gzdy.wt.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import tl.a.gzdy.wt.AppCase;
import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.core.Constants;

/** 城市影像：列表与播放一段；离开这一屏就停下并释放播放器 */
public class MyPlayTest extends AppCase {

	/**
	 * Reflection is needed because MyPlay keeps player private, so renaming that field breaks this
	 * helper.
	 */
	private static Player player(MyPlay play) throws Exception {
		java.lang.reflect.Field f = MyPlay.class.getDeclaredField("player");
		f.setAccessible(true);
		return (Player) f.get(play);
	}

	/** 选第 row 段并播放 */
	private static MediaPlayer play(MyPlay play, int row) throws Exception {
		ListView lv = play.findViewById(R.id.list_impress);
		until(() -> lv.getAdapter() != null);
		// Clicking the row's child view selects that entry, and idle lets the posted work run
		// before the play button is tapped.
		lv.performItemClick(lv.getChildAt(row), row, row);
		idle();
		tap(play, R.id.btnPlayUrl);
		// The advance lets the asynchronous prepare and start finish before the MediaPlayer is
		// read back.
		advance(200);
		return player(play).mediaPlayer;
	}

	@Test
	public void chosenCityVideoPlaysAndStopsWhenLeft() throws Exception {
		DataSource chosen = DataSource.toDataSource(Constants.SERVER_PATH + "/update/city-night.mp4");
		// MediaInfo(12000, 100) gives a 12000 ms duration and a 100 ms preparation delay. Without
		// registered info the shadow player cannot load the source.
		ShadowMediaPlayer.addMediaInfo(chosen, new ShadowMediaPlayer.MediaInfo(12000, 100));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Constants.SERVER_PATH + "/update/dyly.mp4"),
				new ShadowMediaPlayer.MediaInfo(12000, 100));
		ActivityController<MyPlay> c = Robolectric.buildActivity(MyPlay.class).setup();
		MyPlay first = c.get();
		until(() -> screenText(first).contains("江城夜色"));
		String text = screenText(first);
		assertTrue(text, text.contains("江城夜色") && text.contains("古城一日"));
		MediaPlayer m1 = play(first, 0);
		assertEquals(chosen, shadowOf(m1).getDataSource());
		assertTrue(m1.isPlaying());
		assertEquals(View.VISIBLE, first.findViewById(R.id.surfaceView1).getVisibility());

		// 返回：Android 停下这一屏（画面随之销毁）再销毁它
		tap(first, R.id.titleBarBack);
		// The lifecycle is stepped by hand so the surface can be destroyed between stop and
		// destroy, which is the order the screen goes through when it is left.
		c.pause().stop();
		SurfaceView sv = first.findViewById(R.id.surfaceView1);
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(sv)).getFakeSurfaceHolder();
		// Each registered surface callback is called directly to deliver the surface loss that the
		// screen must react to by stopping playback.
		for (SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceDestroyed(holder);
		assertFalse(m1.isPlaying());
		c.destroy();
		// The END state means release() was called on the first player.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(m1).getState());

		// 再进城市影像放另一段：只有它在放
		MediaPlayer m2 = play(open(MyPlay.class), 1);
		assertTrue(m2.isPlaying());
		// Checking m1 again confirms the new screen neither reused nor revived the old player.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(m1).getState());
	}
}
