/*
 * Tests the Find screen. The intro video plays, pauses and resumes through the player held in
 * Find's private field. The food, shopping and stay shortcuts open their lists. Nine nearby
 * shortcuts open a map web page and then search around the location stored in settings. The
 * merchants and group-tour lists lead on to full lists and to a detail page with a call button.
 */
package tl.a.gzdy.wt.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import tl.a.gzdy.wt.AppCase;
import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.core.SystemSettings;

/** 发现：宣传视频、美食购物住宿、九个周边分类、招商与跟团游及其详情 */
public class FindTest extends AppCase {

	@Test
	public void introVideoPlaysPausesAndResumes() throws Exception {
		// MediaInfo registers a 60000 ms clip with a 100 ms preparation delay for the intro URL.
		// The 200 ms advance after tapping play passes that delay, so the player is playing.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Constants.SERVER_PATH + "/update/intro.mp4"),
				new ShadowMediaPlayer.MediaInfo(60000, 100));
		Find find = open(Find.class);
		// player is not visible outside Find, so reflection is used to reach it.
		java.lang.reflect.Field f = Find.class.getDeclaredField("player");
		f.setAccessible(true);
		Player player = (Player) f.get(find);
		tap(find, R.id.btnPlayUrl);
		advance(200);
		assertTrue(player.mediaPlayer.isPlaying());
		// Once playback starts, the background image is hidden with GONE.
		assertEquals(View.GONE, find.findViewById(R.id.bg_imageView).getVisibility());
		// The qq button pauses playback and the ww button resumes it.
		tap(find, R.id.qq);
		assertFalse(player.mediaPlayer.isPlaying());
		tap(find, R.id.ww);
		assertTrue(player.mediaPlayer.isPlaying());
	}

	@Test
	public void foodShoppingAndStayOpenTheirLists() {
		Find find = open(Find.class);
		tap(find, R.id.lv_food);
		next(find, CateringActivity.class);
		tap(find, R.id.lv_buy);
		next(find, SpecialtyActivity.class);
		tap(find, R.id.lv_hotel);
		assertEquals("no", next(find, HouseActivity.class).getIntent().getStringExtra("flag"));
	}

	@Test
	public void nearbyShortcutsOpenMapsAtStoredLocation() {
		// The stored location is kept as strings, and the map page later receives those same
		// strings.
		SystemSettings.putString(app(), "LOCATION_LAT", "25.85");
		SystemSettings.putString(app(), "LOCATION_LNG", "114.95");
		Find find = open(Find.class);
		String[] labels = {"长途车站", "停车场", "加油站", "银行", "厕所", "超市", "医院", "药店", "网吧"};
		String[] pages = {"food", "hotel", "gasStation", "bank", "wc", "supermarket", "hospital", "drugstore", "internetBar"};
		for (int i = 0; i < 9; i++) {
			tap(find, labels[i]);
			LikeFoodActivity map = next(find, LikeFoodActivity.class);
			assertTrue(screenText(map).contains("附近" + labels[i]));
			WebView web = map.findViewById(R.id.webView);
			// Each label i loads the asset page named by pages[i] followed by "Map.html", so the
			// two arrays must stay paired by index.
			assertEquals("file:///android_asset/" + pages[i] + "Map.html", shadowOf(web).getLastLoadedUrl());
			advance(1000);
			// After 1000 ms the page is called with search(longitude, latitude): "114.95" first,
			// then "25.85".
			assertEquals("javascript:search('114.95','25.85')", shadowOf(web).getLastLoadedUrl());
		}
	}

	@Test
	public void merchantsAndFollowTeamListsLeadToDetailAndCall() {
		Find find = open(Find.class);
		ListView merchants = find.findViewById(R.id.merchants_listview);
		ListView follow = find.findViewById(R.id.follow_team_listview);
		until(() -> merchants.getAdapter() != null && follow.getAdapter() != null);
		String text = screenText(find);
		assertTrue(text, text.contains("老街商铺招商") && text.contains("三日跟团游"));
		// The Find lists carry merchants and group tours only, so the strategy title must not show
		// up on this screen.
		assertFalse(text.contains("翠微岩半日攻略"));

		tap(find, R.id.moreMerchants);
		MerchantsList ml = next(find, MerchantsList.class);
		ListView mlv = ml.findViewById(R.id.merchars_list_view);
		until(() -> mlv.getAdapter() != null);
		assertTrue(screenText(ml).contains("老街商铺招商"));

		tap(find, R.id.moreFollow);
		FollowTeamList fl = next(find, FollowTeamList.class);
		ListView flv = fl.findViewById(R.id.merchars_list_view);
		until(() -> flv.getAdapter() != null);
		assertTrue(screenText(fl).contains("三日跟团游"));
		// The first follow-team row opens FindDetail, whose step list must load before its text is
		// read.
		flv.performItemClick(flv.getChildAt(0), 0, 0);
		FindDetail detail = next(fl, FindDetail.class);
		ListView steps = detail.findViewById(R.id.strategListView);
		until(() -> steps.getAdapter() != null);
		String d = screenText(detail);
		assertTrue(d, d.contains("三日跟团游") && d.contains("宝华山、山湾温泉。") && d.contains("0797-7000002"));
		tap(detail, R.id.find_phone);
		Intent call = started(detail);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0797-7000002", call.getDataString());
	}
}
