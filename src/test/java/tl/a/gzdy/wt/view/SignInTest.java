/*
 * Walks the sign-in screen through each required step: a message, a scanned spot QR code, and a
 * photo that is uploaded. Before each step it checks the prompt for the step still missing. The
 * test registers a fresh account by sending the register command directly and logs in with it. It
 * signs at spot s1 and checks the server row, then repeats at the same spot and expects a refusal.
 */
package tl.a.gzdy.wt.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import server.StandInServer;
import tl.a.gzdy.wt.AppCase;
import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.core.Constants;
import tl.a.gzdy.wt.net.CallBack;
import tl.a.gzdy.wt.scanner.CaptureActivity;
import tl.a.gzdy.wt.scanner.CaptureActivityTest;
import tl.a.gzdy.wt.utils.CreateNewFile;

public class SignInTest extends AppCase {

	/** 签到页上走一遍：留言、扫码、拍照（各步前先点一次签到），最后签到 */
	static SignIn signAt(String message) throws Exception {
		SignIn sign = open(SignIn.class);
		// Each early tap must toast the prompt for the first missing step: message, then scan,
		// then photo.
		tap(sign, "签到");
		assertEquals("请说些什么吧", toast());
		type(sign, R.id.ed_sign, message);
		tap(sign, "签到");
		assertEquals("请扫描景区二维码", toast());

		// 扫景点的二维码
		tap(sign, R.id.qr_scanner);
		ShadowActivity.IntentForResult scan = shadowOf(sign).getNextStartedActivityForResult();
		// The scanner is opened with the exact intent the sign screen started, and its result code
		// and intent go back as that request's result.
		CaptureActivity capture = open(CaptureActivity.class, scan.intent);
		CaptureActivityTest.scan(capture, "{\"id\":\"s1\",\"name\":\"翠微岩\",\"type\":\"20001001\"}");
		shadowOf(sign).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		assertTrue(screenText(sign).contains("翠微岩"));
		tap(sign, "签到");
		assertEquals("请拍照进行签到", toast());

		// 拍照：相机把照片写进媒体库里给它的那一条
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		tap(sign, R.id.photo_sign);
		ShadowActivity.IntentForResult shot = shadowOf(sign).getNextStartedActivityForResult();
		// The photo request carries an output Uri, and a JPEG written to a local file stands
		// behind that Uri.
		Uri uri = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File photo = new File(app().getFilesDir(), "shot.jpg");
		Bitmap bm = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
		bm.eraseColor(Color.GREEN);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// This cursor reports column 0 for any name and returns the photo path, so a query on the
		// Uri resolves to the written file.
		shadowOf(app().getContentResolver()).setCursor(uri, new BaseCursor() {
			public int getColumnIndexOrThrow(String c) { return 0; }
			public boolean moveToFirst() { return true; }
			public String getString(int i) { return photo.getPath(); }
			public void close() { }
		});
		// Result data is null because the photo is reached through the output Uri, not the
		// returned intent.
		shadowOf(sign).receiveResult(shot.intent, Activity.RESULT_OK, null);
		untilToast("图片上传成功!");
		tap(sign, "签到");
		return sign;
	}

	@Test
	public void signOnceAtASpot() throws Exception {
		// 新注册一个账户
		String phone = RegisterActivityTest.newPhone();
		Map<String, String> p = new HashMap<>();
		p.put("cmd", "registerAppCustomer");
		p.put("ACCOUNT_VALUE", phone);
		p.put("PASSWORD_VALUE", "123456");
		p.put("NICK_NAME", "签到客");
		boolean[] done = new boolean[1];
		// The register command goes through LoginActivity's send with the access path and a temp
		// file name; the callback sets the flag or fails the test.
		open(LoginActivity.class).send(Constants.ACCESS_PATH, CreateNewFile.tempFileName(), p, new CallBack(JSONObject.class) {
			public void onSuccess(Object r) { done[0] = true; }
			public void onFailure(Integer code) { fail("注册失败 " + code); }
		});
		until(() -> done[0]);
		login(phone, "123456");
		// The user id is kept to find this user's row among all sign rows.
		String uid = app().getCurUser().id;

		SignIn first = signAt("到此一游");
		untilToast("签到成功");
		assertTrue(first.isFinishing());
		JSONObject row = null;
		for (JSONObject s : StandInServer.rows("sign")) {
			// If several rows match, the last one wins.
			if (s.optString("customerId").equals(uid)) row = s;
		}
		assertEquals("s1", row.getString("entityId"));
		assertEquals("到此一游", row.getString("messages"));
		// Uploaded picture names must start with up-.
		assertTrue(row.getString("pics").startsWith("up-"));

		SignIn again = signAt("再来一次");
		untilToast("已在此处签过到了");
		// A refused sign-in keeps the screen open.
		assertFalse(again.isFinishing());
	}
}
