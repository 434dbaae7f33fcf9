/*
 * Checks that BeanUtils.json2Bean fills a CustomerShare from server JSON, including a nested
 * object, a list of nested objects and the comma-separated pics string split into imageArr. It
 * also checks that DataDictionary resolves a code only inside the scheme it is asked for.
 */
package tl.a.gzdy.wt.utils.beans;

import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.Test;

import tl.a.gzdy.wt.core.DataDictionary;
import tl.a.gzdy.wt.core.Scheme;
import tl.a.gzdy.wt.domain.CustomerShare;

/** 服务器 JSON 转为领域对象，及结果码查字典 */
public class BeanUtilsTest {

	@Test
	public void json2BeanFillsFieldsNestedListsAndSplitsPics() throws Exception {
		JSONObject json = new JSONObject("{\"id\":\"s1\",\"title\":\"游记\",\"type\":20020001,"
				+ "\"isPraise\":true,\"pics\":\"a.png,b.png\",\"customer\":{\"nickName\":\"小王\"},"
				+ "\"appraiseList\":[{\"messages\":\"好\",\"starLevel\":4,\"customer\":{\"id\":\"c2\"}}]}");
		// The JSON carries no messages key, so that field keeps its Java default, while pics
		// "a.png,b.png" comes back as the two-element imageArr.
		CustomerShare share = BeanUtils.json2Bean(CustomerShare.class, json);
		assertEquals("s1", share.id);
		assertEquals(20020001, share.type);
		assertTrue(share.isPraise);
		assertEquals("小王", share.customer.nickName);
		assertEquals(1, share.appraiseList.size());
		assertEquals(4, share.appraiseList.get(0).starLevel);
		assertEquals("c2", share.appraiseList.get(0).customer.id);
		assertEquals(java.util.Arrays.asList("a.png", "b.png"), share.imageArr);
		// 缺少的键保持默认值
		assertNull(share.messages);
	}

	@Test
	public void codeFindsItsEntryOnlyWithinItsScheme() {
		// Code 30002003 has a label under RECODE_CUSTOMER but gives the shared ERR entry under
		// RECODE_COMMON. The unknown code 12345, looked up with no scheme, gives null rather than
		// ERR.
		assertEquals("密码错误", DataDictionary.get(30002003, Scheme.RECODE_CUSTOMER).getLabel());
		assertSame(DataDictionary.ERR, DataDictionary.get(30002003, Scheme.RECODE_COMMON));
		assertNull(DataDictionary.get(12345));
		// getBy returns every entry of a scheme, and the hotel-level scheme holds six of them.
		assertEquals(6, DataDictionary.getBy(Scheme.TYPE_HOTEL_LEVEL).size());
	}

	@Test
	public void bookingStatusCodeFindsBookingEntry() {
		assertEquals("待支付", DataDictionary.get(10002001).getLabel());
		assertEquals("已撤销", DataDictionary.get(10003003).getLabel());
	}
}
