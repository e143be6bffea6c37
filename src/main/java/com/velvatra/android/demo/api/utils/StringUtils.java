/*
 * Null-safe emptiness checks: "  " is blank but not empty.
 */
package com.velvatra.android.demo.api.utils;

/**
 * 字符串工具类
 */
public class StringUtils {
	/** True for null or "". */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** True for null, "" or white space only. */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}
}
