package com.tencent.msdk.api;

/** Stand-in for MSDK's app settings. */
public class MsdkBaseInfo {
	public String qqAppId, qqAppKey, wxAppId, msdkKey, offerId, appVersionName;
	public int appVersionCode;
}
