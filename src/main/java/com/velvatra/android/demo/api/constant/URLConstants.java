/*
 * Holds the two service endpoints, one for ad requests and one for conversion reports.
 */
package com.velvatra.android.demo.api.constant;

/**
 * 管理URL
 * 
 */
public class URLConstants {
	public static final String REQUEST_URL = "https://r.api.youmi.net/v1/req"; // 广告请求服务地址
	public static final String TRANSFORM_URL = "https://r.api.youmi.net/v1/dwn"; // 转化上报服务地址

}
