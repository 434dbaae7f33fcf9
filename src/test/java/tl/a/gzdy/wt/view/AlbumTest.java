/*
 * Drives the album screens through AppCase helpers and the helpers statically imported from
 * ShareTest. The screens covered are the album list, the publishing editor, the details screen,
 * the user's own albums and the full-screen picture gallery. Tests that publish an album call drop
 * at the end to remove it through MyAlbum, so the server rows read by later tests look as they did
 * before.
 */
package tl.a.gzdy.wt.view;

import static org.junit.Assert.*;
import static tl.a.gzdy.wt.view.ShareTest.*;

import android.graphics.drawable.BitmapDrawable;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import tl.a.gzdy.wt.AppCase;
import tl.a.gzdy.wt.R;

/** 画册集：列表、画册详情（图片、点赞一次、评论）、发布画册、我的画册集与删除、看大图 */
public class AlbumTest extends AppCase {

	@Test
	public void albumsListAndPublishNeedsLogin() {
		AlbumCollection a = open(AlbumCollection.class);
		ListView list = a.findViewById(R.id.picture_list);
		// The adapter is filled only after the server reply, so the test polls instead of reading
		// the list straight after open.
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		assertEquals(2, list.getAdapter().getCount());
		String s = screenText(a);
		// The index comparison checks order as well as presence: "千佛壁" must appear, and must
		// appear before "湿地的早晨".
		assertTrue(s, s.indexOf("千佛壁") >= 0 && s.indexOf("千佛壁") < s.indexOf("湿地的早晨"));
		assertTrue(s, s.contains("2024-05-10") && s.contains("山水行者"));
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("sh4", started(a).getStringExtra("appListId"));
		// Before login the publish button launches LoginActivity with a toast. After login() the
		// same tap opens EditAlbumCollection, so the login check happens on each tap.
		tap(a, R.id.issue_share);
		assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());
		assertEquals("你还没有登陆，登陆后即可发布画册集", toast());
		login();
		tap(a, R.id.issue_share);
		assertEquals(EditAlbumCollection.class.getName(), started(a).getComponent().getClassName());
	}

	@Test
	public void albumWithoutPictureShowsNoStalePicture() throws Exception {
		AlbumCollection a = open(AlbumCollection.class);
		ListView list = a.findViewById(R.id.picture_list);
		// The lambda starts a refresh and advances the clock 1500 ms, so the reload has finished
		// before noPictureAfterRefresh checks the advert view of the "千佛壁" row.
		noPictureAfterRefresh(list, R.id.advert, "千佛壁", () -> {
			a.onRefresh();
			advance(1500);
		});
	}

	@Test
	public void publishAlbum() throws Exception {
		login();
		EditAlbumCollection e = open(EditAlbumCollection.class);
		scenics(e);
		// The editor checks the title before the pictures: with both missing, the title toast
		// comes first.
		tap(e, "发布");
		assertEquals("请填写标题", toast());
		type(e, R.id.shareTitle, "江上晨雾");
		tap(e, "发布");
		assertEquals("请至少分享一张图片吧", toast());
		// 第一张传不上（断网），第二张传上：只发传上的
		pickOffline(e, png(0xaa0000));
		// Clearing the recorded toasts after the failed upload makes the count of 1 prove that
		// only the second picture reported a successful upload.
		ShadowToast.reset();
		pick(e, png(0x00aa00));
		untilToast("图片上传成功!");
		assertEquals(1, ShadowToast.shownToastCount());
		tap(e, "发布");
		untilToast("发布成功");
		JSONObject s = row("江上晨雾");
		assertEquals(20020002, s.getInt("type"));
		assertEquals("s1", s.getString("entityId"));
		// With no comma in pics, only one picture name was stored, so the picture picked offline
		// was left out.
		assertFalse(s.getString("pics"), s.getString("pics").contains(","));
		drop(MyAlbum.class, "江上晨雾");
	}

	@Test
	public void albumDetailsPraiseOnceAndComment() throws Exception {
		login();
		publish(open(EditAlbumCollection.class), "晨雾两张", png(0x884400), png(0x448800));
		// The id of the row just published on the server is passed as appListId, so the details
		// screen shows the album this test made.
		AlbumDetails d = open(AlbumDetails.class, "appListId", row("晨雾两张").getString("id"));
		until(() -> "晨雾两张".equals(((TextView) d.findViewById(R.id.publishTitle)).getText().toString()));
		assertEquals("赣南游客", ((TextView) d.findViewById(R.id.nickName)).getText().toString());
		assertEquals(2, ((ListView) d.findViewById(R.id.album_list)).getAdapter().getCount());
		praiseOnce(d);
		volumeKeyPasses(d);
		comment(d, "雾很美");
		drop(MyAlbum.class, "晨雾两张");
	}

	@Test
	public void myAlbumsAndDeleteOne() throws Exception {
		login();
		publish(open(EditAlbumCollection.class), "拍的江景", png(0x663399));
		MyAlbum my = open(MyAlbum.class);
		until(() -> screenText(my).contains("拍的江景"));
		// The user's own list holds "湿地的早晨" but not "千佛壁", so MyAlbum shows only albums published
		// by the logged-in account.
		assertTrue(screenText(my).contains("湿地的早晨"));
		assertFalse(screenText(my).contains("千佛壁"));
		drop(MyAlbum.class, "拍的江景");
	}

	@Test
	public void pictureFullScreen() {
		StrategyActivity st = open(StrategyActivity.class, "entityId", "st1");
		ListView l = st.findViewById(R.id.strategListView);
		until(() -> l.getAdapter() != null && l.getChildCount() > 0);
		tap(st, R.id.strategyIcon);
		// next returns the ShowImageActivity launched by tapping the strategy icon. The gallery
		// has one picture, and the test polls until that picture's ImageView holds a decoded
		// BitmapDrawable, since the image loads asynchronously.
		ShowImageActivity big = next(st, ShowImageActivity.class);
		Gallery g = big.findViewById(R.id.pic_gallery);
		assertEquals(1, g.getAdapter().getCount());
		until(() -> g.getChildCount() > 0 && ((ImageView) g.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
	}
}
