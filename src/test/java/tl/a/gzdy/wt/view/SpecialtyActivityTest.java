/*
 * Walks the specialty screens: the third product in the grid opens its detail page, whose phone
 * entry starts an ACTION_CALL intent for the number shown. The 特产商店 tab's second shop then opens a
 * page with the shop's address, name and product list.
 */
package tl.a.gzdy.wt.view;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;

import tl.a.gzdy.wt.AppCase;
import tl.a.gzdy.wt.R;

public class SpecialtyActivityTest extends AppCase {

	@Test
	public void productsAndShopsOpenTheirScreens() {
		SpecialtyActivity a = open(SpecialtyActivity.class);
		until(() -> screenText(a).contains("云雾绿茶"));
		GridView products = a.findViewById(R.id.localSpecialGridView);
		// The view, position and id all select the third grid cell, which the next assertions
		// expect to be 云雾绿茶.
		products.performItemClick(products.getChildAt(2), 2, 2);
		SpecialtyItemActivity item = next(a, SpecialtyItemActivity.class);
		// The detail page's name, price, phone, address and description must appear in this exact
		// order, each on its own line.
		assertTrue(screenText(item), screenText(item).contains("云雾绿茶\n价格\n128元\n电话\n0797-5000002\n地址\n文清路66号\n\t\t二百五十克罐装"));
		tap(item, R.id.special_phone);
		Intent call = started(item);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0797-5000002", call.getDataString());

		byText(a, "特产商店").performClick();
		idle();
		GridView shops = a.findViewById(R.id.specialGridView);
		shops.performItemClick(shops.getChildAt(1), 1, 1);
		SpecialtyInfoActivity shop = next(a, SpecialtyInfoActivity.class);
		// Waits for the address before reading the page, since the shop details do not appear
		// immediately.
		until(() -> screenText(shop).contains("文清路66号"));
		assertTrue(screenText(shop).contains("茶香铺"));
		// The shop's product list is read with the row helper from HouseInfoActivityTest.
		assertTrue(HouseInfoActivityTest.rows(shop.findViewById(R.id.roomListView)).contains("云雾绿茶\n"));
	}
}
