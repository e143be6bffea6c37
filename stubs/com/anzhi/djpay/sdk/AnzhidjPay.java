package com.anzhi.djpay.sdk;

import android.app.Activity;

import com.anzhi.djpay.sdk.inter.AnzhiDjCallback;
import com.anzhi.djpay.sdk.item.CPDJInfo;

/**
 * Stand-in for the Anzhi pay library. A payment answers unpaid (pay code 0) through the callback;
 * only a test's own call to answerNext may make the next one answer another pay code.
 */
public class AnzhidjPay {
	private static final AnzhidjPay sInstance = new AnzhidjPay();
	private static int sNextCode = 0;
	private AnzhiDjCallback mCallback;

	public static AnzhidjPay getInstance() {
		return sInstance;
	}

	public static void answerNext(int payCode) {
		sNextCode = payCode;
	}

	public void azinitSDK(Activity activity, CPDJInfo info, AnzhiDjCallback callback) {
		mCallback = callback;
	}

	public void pay(Activity activity, String desc, float price, String goodsName, String extra) {
		int code = sNextCode;
		sNextCode = 0;
		mCallback.onCallback(0, "{\"code\":" + code + ",\"paytype\":0}");
	}
}
