/*
 * Builds a random file path: Constants.SAVE_PATH followed by a UUID with its four hyphens removed,
 * leaving 32 hex characters.
 */
package tl.a.gzdy.wt.utils;

import java.util.UUID;

import tl.a.gzdy.wt.core.Constants;

/**
 * 创建新的文件
 * 
 */
public class CreateNewFile {

	/**
	 * 产生一个新的临时文件名
	 */
	public static String tempFileName() {
		return Constants.SAVE_PATH
				+ UUID.randomUUID().toString().replaceAll("\\-", "");
	}

}
