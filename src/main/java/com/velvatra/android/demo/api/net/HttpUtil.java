/*
 * Returns the http.agent system property, or an empty string when it is not set.
 */
package com.velvatra.android.demo.api.net;

/**
 * 网络工具类
 */
public class HttpUtil {
	/** The system's HTTP user agent. */
	public static String getUserAgent() {
		return System.getProperty("http.agent", "");
	}
}
