/*
 * Covers the travel-notes feature: the note list with refresh, load-more and login-gated
 * publishing, and the editor's checks and image uploads. It also covers note details with one-time
 * praise and comments, and the user's own list with deletion. Static helpers do the shared steps,
 * such as writing a test image, handing it back as a chosen photo, filling and submitting the
 * editor, and deleting a note by long press. Each test that publishes a note deletes it with drop
 * at the end, so the server's share rows are left as they were.
 */
package tl.a.gzdy.wt.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.ServerSocket;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;
import tl.a.gzdy.wt.AppCase;
import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.domain.AppListItem;
import tl.a.gzdy.wt.domain.CustomerShare;
import tl.a.gzdy.wt.view.custom.RefreshLayout;

/** 分享汇：列表、详情（点赞一次、评论）、发布游记、我的分享汇与删除 */
public class ShareTest extends AppCase {

	/** 测试写下的一张小图片（PNG） */
	static String png(int rgb) throws Exception {
		// A 16 by 16 image filled with one colour, so different colours give pictures with
		// different bytes.
		BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) img.setRGB(x, y, rgb);
		// Each call writes a new temp file, so repeated calls never share a path.
		File f = File.createTempFile("pick", ".png");
		ImageIO.write(img, "png", f);
		return f.getPath();
	}

	/** 点“添加图片”，像 ChoicePhoto 那样交回所选图片的路径 */
	static void pick(Activity a, String path) {
		tap(a, R.id.photo_sign);
		Intent choice = started(a);
		assertEquals(ChoicePhoto.class.getName(), choice.getComponent().getClassName());
		// Hands back the result as the photo chooser would, with the path in the photo_path extra.
		shadowOf(a).receiveResult(choice, Activity.RESULT_OK, new Intent().putExtra("photo_path", path));
	}

	/** 断网时选一张图：上传失败 */
	static void pickOffline(Activity a, String path) throws Exception {
		// Saves the proxy port, then points it at a port that was bound and closed at once, so
		// nothing listens there during the pick.
		String port = System.getProperty("http.proxyPort");
		try (ServerSocket dead = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(dead.getLocalPort()));
		}
		try {
			pick(a, path);
			untilToast("图片上传失败!");
		} finally {
			// Restored in finally even if the wait fails, so later requests in the run use the
			// real port again.
			System.setProperty("http.proxyPort", port);
		}
	}

	/** 服务器上标题为 title 的分享（没有则 null） */
	static JSONObject row(String title) {
		// Scans the server's current share rows; the first row with a matching title is returned.
		for (JSONObject s : StandInServer.rows("share")) if (title.equals(s.optString("title"))) return s;
		return null;
	}

	/** 等编辑页的景点列表到了（选中第一项） */
	static void scenics(Activity a) {
		Spinner s = a.findViewById(R.id.spinner);
		// The adapter is set once the scenic list arrives; idle then lets the spinner settle on
		// its first item.
		until(() -> s.getAdapter() != null);
		idle();
	}

	/** 在编辑页填好并发布，等到发布成功 */
	static void publish(Activity e, String title, String... pics) throws Exception {
		scenics(e);
		type(e, R.id.shareTitle, title);
		// Content is typed only when the editor is an EditShare.
		if (e instanceof EditShare) type(e, R.id.shareContent, "江边的晚风");
		for (String p : pics) {
			pick(e, p);
			untilToast("图片上传成功!");
			// Clears toasts so the wait for the next picture sees its own success toast, not this
			// one.
			ShadowToast.reset();
		}
		tap(e, "发布");
		untilToast("发布成功");
		assertTrue(e.isFinishing());
	}

	/** 在“我的”列表里长按 title 那一行，确认删除 */
	/** 赞一次，再赞被拒（游记与画册详情同样的一栏） */
	static void praiseOnce(Activity d) {
		TextView likes = d.findViewById(R.id.like_number);
		// Expects zero likes to start with, so callers must pass a fresh note.
		assertEquals("(0)", likes.getText().toString());
		tap(d, R.id.praise);
		untilToast("赞+1");
		until(() -> "(1)".equals(likes.getText().toString()));
		// A second praise must be refused and leave the count at one.
		tap(d, R.id.praise);
		untilToast("已点过赞了");
		assertEquals("(1)", likes.getText().toString());
	}

	/** 评论：空的不发，发了列表里有 */
	static void comment(Activity d, String text) {
		tap(d, R.id.appraisee);
		// Opens the comment box, then submits it empty to check the prompt.
		tap(d, R.id.Appraise);
		assertEquals("请输入评价内容", toast());
		type(d, R.id.evaluateShare, text);
		tap(d, R.id.Appraise);
		untilToast("评价成功");
		until(() -> screenText(d).contains(text));
		// A fresh note gains exactly one comment here, so the count must read (1).
		assertEquals("(1)", ((TextView) d.findViewById(R.id.appraisNumber)).getText().toString());
	}

	/** 音量键交给系统处理，本屏不吞 */
	static void volumeKeyPasses(Activity d) {
		assertFalse(d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}

	/** 列表第一行 id 那张图现在显示的图（没有则 null） */
	static Bitmap firstPicture(ListView l, int id) {
		Drawable d = ((ImageView) l.getChildAt(0).findViewById(id)).getDrawable();
		// Null when the image view holds no BitmapDrawable, such as when nothing is set.
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
	}

	/** 服务器上标题为 title 的分享没了图片后刷新：复用的第一行不再显示原来的图 */
	static void noPictureAfterRefresh(ListView l, int id, String title, Runnable refresh) throws Exception {
		until(() -> {
			advance(100); // 图片请求的回答攒 100 毫秒才送出
			// Keeps polling until the first row is laid out and shows a bitmap.
			return l.getChildCount() > 0 && firstPicture(l, id) != null;
		});
		assertEquals(title, ((AppListItem) l.getAdapter().getItem(0)).title);
		// Edits the server row in place to remove its pictures; the original value is put back in
		// finally so other tests still see them.
		JSONObject s = row(title);
		String pics = s.getString("pics");
		s.put("pics", "");
		try {
			refresh.run();
			// Waits for refreshed data whose first item has an empty icon, then idles so the row
			// is rebound before checking that no old bitmap remains.
			until(() -> ((AppListItem) l.getAdapter().getItem(0)).icon.isEmpty());
			idle();
			assertNull(firstPicture(l, id));
		} finally {
			s.put("pics", pics);
		}
	}

	/**
	 * Opens the given own-shares list, finds the row with the title, long-presses it and confirms,
	 * then checks that both the server row and the screen text are gone.
	 */
	static void drop(Class<? extends Activity> mine, String title) {
		Activity my = open(mine);
		ListView l = my.findViewById(R.id.myShareList);
		// A one-element array lets the lambda record the index; -1 means not found yet.
		int[] at = { -1 };
		until(() -> {
			// The adapter may still be null while loading; a later matching row overwrites an
			// earlier one.
			for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++)
				if (title.equals(((CustomerShare) l.getAdapter().getItem(i)).title)) at[0] = i;
			return at[0] >= 0;
		});
		// Calls the listener directly with a null view, using the found position as both position
		// and id.
		l.getOnItemLongClickListener().onItemLongClick(l, null, at[0], at[0]);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		untilToast("删除成功");
		assertNull(row(title));
		until(() -> !screenText(my).contains(title));
	}

	@Test
	public void notesListRefreshMoreAndPublishNeedsLogin() {
		Share a = open(Share.class);
		ListView list = a.findViewById(R.id.share_listview);
		// Advances the clock 1.5 s before waiting for the adapter, as is done again after each
		// refresh.
		advance(1500);
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// The server holds exactly two notes, in the order checked next.
		assertEquals(2, list.getAdapter().getCount());
		String s = screenText(a);
		assertTrue(s, s.indexOf("夜走古浮桥") >= 0 && s.indexOf("夜走古浮桥") < s.indexOf("翠微岩一日行"));
		// 下拉刷新：重新取，不重复
		a.onRefresh();
		advance(1500);
		until(() -> !((RefreshLayout) a.findViewById(R.id.swipe_container)).isRefreshing());
		idle();
		// Refresh must replace the items rather than append them, so the count stays two.
		assertEquals(2, list.getAdapter().getCount());
		// 上拉加载更多：底部“加载中”出现，2 秒后去掉
		RefreshLayout swipe = a.findViewById(R.id.swipe_container);
		// Scrolls far past the end; the assert then confirms the list cannot scroll further down.
		list.scrollListBy(5000);
		idle();
		assertFalse(list.canScrollVertically(1));
		long t = SystemClock.uptimeMillis();
		// A drag from y 600 up to y 200 within 50 ms is the pull-up gesture, and it adds exactly
		// one footer.
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 200, 0));
		assertEquals(1, list.getFooterViewsCount());
		advance(2000);
		assertEquals(0, list.getFooterViewsCount());
		// 点一行进详情
		list.performItemClick(list.getChildAt(0), 0, 0);
		// Row 0 is note sh2.
		assertEquals("sh2", started(a).getStringExtra("appListId"));
		// 发布要先登录
		tap(a, R.id.issue_share);
		assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());
		assertEquals("你还没有登陆，登陆后即可发布游记", toast());
		login();
		tap(a, R.id.issue_share);
		assertEquals(EditShare.class.getName(), started(a).getComponent().getClassName());
	}

	@Test
	public void notesListSharesOneImageQueueAndShowsNoStalePicture() throws Exception {
		Share a = open(Share.class);
		ListView list = a.findViewById(R.id.share_listview);
		advance(1500);
		until(() -> list.getAdapter() != null);
		// Counts Volley threads after the first list loads; a second list must add none, meaning
		// both use one queue.
		long threads = volleyThreads();
		Share b = open(Share.class);
		advance(1500);
		until(() -> ((ListView) b.findViewById(R.id.share_listview)).getAdapter() != null);
		assertEquals(threads, volleyThreads());
		// Then checks that the reused first row loses its old picture once the server's row has
		// none.
		noPictureAfterRefresh(list, R.id.share_picture, "夜走古浮桥", () -> {
			a.onRefresh();
			advance(1500);
		});
	}

	@Test
	public void publishNote() throws Exception {
		login();
		EditShare e = open(EditShare.class);
		scenics(e);
		tap(e, "发布");
		assertEquals("请填写标题", toast());
		type(e, R.id.shareTitle, "章江夜色");
		// Content that is only spaces counts as empty.
		type(e, R.id.shareContent, "   ");
		tap(e, "发布");
		assertEquals("内容不能为空！", toast());
		type(e, R.id.shareContent, "江边的晚风");
		tap(e, "发布");
		assertEquals("请至少分享一张图片吧", toast());
		// 第一张传不上（断网），第二、三张传上：只发传上的
		pickOffline(e, png(0xff0000));
		for (int c : new int[] { 0x00ff00, 0x0000ff }) {
			ShadowToast.reset();
			pick(e, png(c));
			untilToast("图片上传成功!");
		}
		// All three pictures, including the one that failed, stay in the editor, yet only two
		// paths reach the server.
		assertEquals(3, ((LinearLayout) e.findViewById(R.id.images)).getChildCount());
		tap(e, "发布");
		untilToast("发布成功");
		JSONObject s = row("章江夜色");
		assertEquals("江边的晚风", s.getString("messages"));
		// s1 is expected as the spinner's first spot.
		assertEquals("s1", s.getString("entityId"));
		// The server stores picture paths joined by commas.
		String[] pics = s.getString("pics").split(",");
		assertEquals(2, pics.length);
		drop(Myshare.class, "章江夜色");
	}

	@Test
	public void noteDetailsPraiseOnceAndComment() throws Exception {
		login();
		publish(open(EditShare.class), "赏桥", png(0xffcc00), png(0x00ccff));
		String id = row("赏桥").getString("id");
		// Opens details using the server-assigned id of the note just published.
		ShareDetails d = open(ShareDetails.class, "appListId", id);
		until(() -> "赏桥".equals(((TextView) d.findViewById(R.id.publishTitle)).getText().toString()));
		assertEquals("江边的晚风", ((TextView) d.findViewById(R.id.publishContent)).getText().toString());
		assertEquals(2, ((LinearLayout) d.findViewById(R.id.images)).getChildCount());
		praiseOnce(d);
		volumeKeyPasses(d);
		// Praising and the volume key must leave the pictures as they were, still two.
		assertEquals(2, ((LinearLayout) d.findViewById(R.id.images)).getChildCount());
		comment(d, "拍得好");
		// A successful comment clears the comment box.
		assertEquals("", ((TextView) d.findViewById(R.id.evaluateShare)).getText().toString());
		drop(Myshare.class, "赏桥");
	}

	@Test
	public void myNotesAndDeleteOne() throws Exception {
		login();
		publish(open(EditShare.class), "我的一篇", png(0x336699));
		Myshare my = open(Myshare.class);
		until(() -> screenText(my).contains("我的一篇"));
		ListView l = my.findViewById(R.id.myShareList);
		// Every row in the user's own list must show the logged-in user's nickname.
		int n = l.getAdapter().getCount();
		for (int i = 0; i < n; i++) assertEquals("赣南游客", ((CustomerShare) l.getAdapter().getItem(i)).customer.nickName);
		drop(Myshare.class, "我的一篇");
	}
}
