package com.anzhi.djpay.sdk.inter;

/** Stand-in for the Anzhi pay library's callback: a result code and its JSON. */
public interface AnzhiDjCallback {
	void onCallback(int code, String result);
}
