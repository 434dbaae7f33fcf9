/*
 * Reads an entire file into a byte array sized to the file's length, closing the stream afterwards
 * whether or not reading succeeded.
 */
package tl.a.gzdy.wt.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ByteTool {

	public static byte[] file2Bytes(File file) {
		FileInputStream is = null;
		try {
			byte[] buffer = null;
			is = new FileInputStream(file);
			buffer = new byte[(int) file.length()];
			is.read(buffer);
			return buffer;
		} catch(FileNotFoundException e) {
			e.printStackTrace();
			// Callers get null both when the file cannot be opened and on a read error.
			return null;
		} catch(IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if(is != null) {
				try {
					is.close();
				} catch(IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
