package com.carrier.mobile;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the China Mobile carrier pay library. A payment answers unpaid (FAILED) through the listener; only a
 * test's own call to answerNext may make the next one answer another code.
 */
public class MobilePay {
	public static final int PAID = 0;
	public static final int FAILED = 1;
	public static final int CANCELED = 2;

	public interface PayListener {
		void onPayResult(String productId, int code);
	}

	private static int sNextCode = FAILED;

	public static void answerNext(int code) {
		sNextCode = code;
	}

	public static void init(Context context, String appId, String appKey) {
	}

	public static void pay(Activity activity, String productId, float price, PayListener listener) {
		int code = sNextCode;
		sNextCode = FAILED;
		listener.onPayResult(productId, code);
	}

	public static void onPause(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}
}
