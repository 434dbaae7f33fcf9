/*
 * Checks that date2String keeps only the day part of full timestamps and compact dates, returns
 * text it cannot parse unchanged, and turns null into "".
 */
package tl.a.gzdy.wt.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** 订单界面显示的日期 */
public class DateUtilsTest {

	@Test
	public void serverDateShownAsDay() {
		assertEquals("2024-05-01", DateUtils.date2String("2024-05-01 09:30:00"));
		assertEquals("2024-05-01", DateUtils.date2String("20240501"));
	}

	@Test
	public void unknownOrMissingDateDoesNotThrow() {
		assertEquals("明天", DateUtils.date2String("明天"));
		assertEquals("", DateUtils.date2String(null));
	}
}
