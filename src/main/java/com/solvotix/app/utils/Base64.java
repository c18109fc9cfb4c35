/*
 * Delegates to `android.util.Base64`. The flags replace `+` and `/` with `-` and `_` and drop line
 * breaks, so the result can serve as a file name.
 */
package com.solvotix.app.utils;

/**
 * Base64 编码，结果用作缓存文件名：URL 安全的字母表，不换行。
 */
public class Base64 {

	public static byte[] encode(byte[] data) {
		return android.util.Base64.encode(data, android.util.Base64.URL_SAFE
				| android.util.Base64.NO_WRAP);
	}
}
