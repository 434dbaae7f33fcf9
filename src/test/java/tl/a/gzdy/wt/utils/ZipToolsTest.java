/*
 * Checks that unZip_Str returns a zip entry's UTF-8 text exactly and gives "" for bytes that are
 * not zip data.
 */
package tl.a.gzdy.wt.utils;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

/** 压缩的响应解出原文 */
public class ZipToolsTest {

	@Test
	public void unzipsTheZippedText() throws Exception {
		String json = "{\"recode\":30001000,\"result\":\"赣州\"}";
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("result.json"));
		zip.write(json.getBytes("UTF-8"));
		// close() finishes the entry and writes the archive's directory; without it the bytes
		// would be an incomplete zip.
		zip.close();
		assertEquals(json, ZipTools.unZip_Str(bytes.toByteArray()));
	}

	@Test
	public void brokenDataGivesEmptyText() {
		// Bytes that are not a zip archive give an empty string rather than an exception.
		assertEquals("", ZipTools.unZip_Str("不是压缩数据".getBytes()));
	}
}
