/*
 * Tests the DangJiYou activity screen, opened by id through the "dangjiyou" extra. It covers
 * praise, which is refused before login and counted only once after it, and comments, which are
 * refused when empty and added to the count when sent. It also checks the spot, hotel and food
 * lists opened from the screen, the phone buttons, and navigation to the activity's location.
 */
package tl.a.gzdy.wt.view;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;

import tl.a.gzdy.wt.AppCase;
import tl.a.gzdy.wt.R;
import tl.a.gzdy.wt.map.BNavigatorActivity;

public class DangJiYouTest extends AppCase {

	/**
	 * open waits until the title is on screen, so the activity's details have arrived before the
	 * test taps anything.
	 */
	static DangJiYou open(String id, String title) {
		DangJiYou a = open(DangJiYou.class, "dangjiyou", id);
		until(() -> screenText(a).contains(title));
		return a;
	}

	@Test
	public void praiseCountsOnceLoggedIn() {
		DangJiYou a = open("a2", "夏夜江上游");
		tap(a, R.id.praise);
		assertEquals("你还没有登陆，登陆后即可进行点赞", toast());
		next(a, LoginActivity.class);

		login();
		DangJiYou b = open("a2", "夏夜江上游");
		TextView likes = b.findViewById(R.id.like_number);
		String before = likes.getText().toString();
		// The counter reads like "(7)". Dropping every non-digit gives 7, and after one praise the
		// label must read "(8)".
		int n = Integer.parseInt(before.replaceAll("\\D", ""));
		tap(b, R.id.praise);
		untilToast("赞+1");
		until(() -> !likes.getText().toString().equals(before));
		assertEquals("(" + (n + 1) + ")", likes.getText().toString());
		// A second praise by the same account is refused with a toast rather than counted again.
		tap(b, R.id.praise);
		untilToast("已点过赞了");
	}

	@Test
	public void commentsAreRefusedEmptyAndShownWhenSent() {
		login();
		DangJiYou a = open("a3", "秋日登山赏叶");
		tap(a, R.id.evaluate);
		DangJiYouApprise c = next(a, DangJiYouApprise.class);
		until(() -> ((TextView) c.findViewById(R.id.appraisNumber)).getText().length() > 0);
		tap(c, "发表");
		assertEquals("请输入评价内容", toast());
		TextView count = c.findViewById(R.id.appraisNumber);
		int n = Integer.parseInt(count.getText().toString().replaceAll("\\D", ""));
		// The nanoTime suffix makes the text unique, so comments left by earlier runs cannot
		// satisfy the final check.
		String text = "红叶正好" + System.nanoTime();
		type(c, R.id.evaluateShare, text);
		tap(c, "发表");
		untilToast("评价成功");
		until(() -> count.getText().toString().equals("(" + (n + 1) + ")"));
		// rows builds every adapter row, including rows not laid out, so the new comment is found
		// even below the visible part of the list.
		assertTrue(HouseInfoActivityTest.rows(c.findViewById(R.id.appraisList)).contains(text));
	}

	@Test
	public void spotsHotelsAndFoodOfTheActivity() {
		DangJiYou a = open("a1", "春季古城漫游");
		tap(a, R.id.tv_scenes);
		AllScenicActivity s = next(a, AllScenicActivity.class);
		until(() -> screenText(s).contains("翠微岩"));
		assertTrue(screenText(s), screenText(s).contains("古浮桥"));

		tap(a, R.id.tv_hotel);
		HouseDjyActivity h = next(a, HouseDjyActivity.class);
		CateringActivityTest.click(h, R.id.repastListView, 0);
		HouseInfoActivity hi = next(h, HouseInfoActivity.class);
		until(() -> screenText(hi).contains("古城墙路12号"));

		tap(a, R.id.tv_food);
		CateringDjyActivity f = next(a, CateringDjyActivity.class);
		CateringActivityTest.click(f, R.id.catListView, 0);
		HouseInfoActivity fi = next(f, HouseInfoActivity.class);
		until(() -> screenText(fi).contains("文清路20号"));
	}

	@Test
	public void hotlineAndNavigation() {
		DangJiYou a = open("a1", "春季古城漫游");
		// The hotline and consult buttons both dial the same number, 0797-6000001.
		for (int id : new int[] { R.id.tv_hotLine, R.id.tv_consult }) {
			tap(a, id);
			Intent call = started(a);
			assertEquals(Intent.ACTION_CALL, call.getAction());
			assertEquals("tel:0797-6000001", call.getDataString());
		}
		// The navigation engine is initialised before the address and navigation buttons are
		// tapped, since both open BNavigatorActivity.
		HouseInfoActivityTest.naviReady(a);
		for (int id : new int[] { R.id.tv_address, R.id.tv_navigation }) {
			tap(a, id);
			BNavigatorActivity nav = next(a, BNavigatorActivity.class);
			// The navigator screen shows the destination latitude and longitude joined by a
			// full-width comma.
			assertTrue(screenText(nav), screenText(nav).contains("25.865，114.9402"));
		}
	}
}
