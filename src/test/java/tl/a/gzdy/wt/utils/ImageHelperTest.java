/*
 * Checks getImageLoaderUrl: positive sizes build a server image request, layout constants give the
 * plain data path, and a null file name gives "".
 */
package tl.a.gzdy.wt.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import tl.a.gzdy.wt.core.Constants;

/** 图片服务器上图片的地址 */
public class ImageHelperTest {

	@Test
	public void urlNamesTheFileOnTheImageServer() {
		assertEquals(Constants.SERVER_PATH + "/access.ews?cmd=getImage&fileName=a.png&width=320&height=240",
				ImageHelper.getImageLoaderUrl("a.png", 320, 240));
		// 布局常量 (-1/-2) 不作尺寸
		assertEquals(Constants.DATA_PATH + "a.png", ImageHelper.getImageLoaderUrl("a.png", -1, -2));
		// A null file name yields "" instead of a URL, whatever sizes are given.
		assertEquals("", ImageHelper.getImageLoaderUrl(null, 100, 100));
	}
}
