package com.tencent.midas.api;

import android.app.Activity;

import com.tencent.midas.api.request.APMidasBaseRequest;

/**
 * Stand-in for Midas pay. A payment answers unpaid (payState 2) through the callback; only a
 * test's own call to answerNextPaid may make the next one answer paid.
 */
public class APMidasPayAPI {
	private static boolean sNextPaid = false;

	public static void answerNextPaid() {
		sNextPaid = true;
	}

	public static void init(Activity activity) {
	}

	public static void init(Activity activity, APMidasBaseRequest request) {
	}

	public static void setEnv(String env) {
	}

	public static void setLogEnable(boolean enable) {
	}

	public static void launchPay(Activity activity, APMidasBaseRequest request, IAPMidasPayCallBack callback) {
		APMidasResponse response = new APMidasResponse();
		response.payState = sNextPaid ? 0 : 2;
		sNextPaid = false;
		callback.MidasPayCallBack(response);
	}
}
