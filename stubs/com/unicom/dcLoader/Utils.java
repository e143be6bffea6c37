package com.unicom.dcLoader;

import android.content.Context;

/**
 * Stand-in for the Unicom pay library. A payment answers unpaid (flag 2) through the listener;
 * only a test's own call to answerNext may make the next one answer another flag.
 */
public class Utils {
	public interface UnipayPayResultListener {
		void PayResult(String payCode, int flag, int extraFlag, String err);
	}

	private static final Utils sInstance = new Utils();
	private static int sNextFlag = 2;

	public static Utils getInstances() {
		return sInstance;
	}

	public static void answerNext(int flag) {
		sNextFlag = flag;
	}

	public void pay(Context context, String payCode, UnipayPayResultListener listener) {
		int flag = sNextFlag;
		sNextFlag = 2;
		listener.PayResult(payCode, flag, 0, flag == 2 ? "not paid" : "");
	}

	public void onPause(Context context) {
	}

	public void onResume(Context context) {
	}
}
