package com.duoku.platform.single.callback;

/** Stand-in for the Baidu SDK's callback: one JSON answer. */
public interface IDKSDKCallBack {
	void onResponse(String paramString);
}
