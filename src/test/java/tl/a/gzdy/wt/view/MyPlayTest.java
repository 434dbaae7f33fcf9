package tl.a.gzdy.wt.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import tl.a.gzdy.wt.AppCase;
import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.core.Constants;

/** 城市影像：列表与播放一段 */
public class MyPlayTest extends AppCase {

	@Test
	public void chosenCityVideoPlays() throws Exception {
		DataSource chosen = DataSource.toDataSource(Constants.SERVER_PATH + "/update/city-night.mp4");
		ShadowMediaPlayer.addMediaInfo(chosen, new ShadowMediaPlayer.MediaInfo(12000, 100));
		MyPlay play = open(MyPlay.class);
		ListView lv = play.findViewById(R.id.list_impress);
		until(() -> lv.getAdapter() != null);
		String text = screenText(play);
		assertTrue(text, text.contains("江城夜色") && text.contains("古城一日"));
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		idle();
		tap(play, R.id.btnPlayUrl);
		advance(200);
		java.lang.reflect.Field f = MyPlay.class.getDeclaredField("player");
		f.setAccessible(true);
		Player player = (Player) f.get(play);
		assertEquals(chosen, shadowOf(player.mediaPlayer).getDataSource());
		assertTrue(player.mediaPlayer.isPlaying());
		assertEquals(View.VISIBLE, play.findViewById(R.id.surfaceView1).getVisibility());
	}
}
