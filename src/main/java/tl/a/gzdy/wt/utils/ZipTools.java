/*
 * Reads only the first entry of an in-memory zip archive and returns its contents decoded as UTF-8
 * text.
 */
package tl.a.gzdy.wt.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipInputStream;

/**
 * 解压
 */
public class ZipTools {

	/**
	 * 解出 zip 数据中第一个文件的 UTF-8 文本；失败返回 ""
	 */
	public static String unZip_Str(byte[] data) {
		if (data == null) {
			return "";
		}
		try {
			ZipInputStream zin = new ZipInputStream(new ByteArrayInputStream(data));
			try {
				// An archive with no entries yields the empty string, as do a null input and any
				// read error.
				if (zin.getNextEntry() == null) {
					return "";
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				// read returns -1 at the end of the current entry, so later entries are never
				// read.
				while ((n = zin.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				return out.toString("UTF-8");
			} finally {
				zin.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
