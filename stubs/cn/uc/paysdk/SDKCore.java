package cn.uc.paysdk;

import android.app.Activity;
import android.content.Intent;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

/**
 * Stand-in for the UC pay SDK. A payment answers unpaid through onErrorResponse; only a test's own
 * call to answerNextPaid may make the next one succeed.
 */
public class SDKCore {
	private static boolean sNextPaid = false;

	public static void answerNextPaid() {
		sNextPaid = true;
	}

	public static void pay(Activity activity, Intent payIntent, SDKCallbackListener listener) {
		boolean paid = sNextPaid;
		sNextPaid = false;
		if (paid) {
			listener.onSuccessful(0, new Response(101, payIntent.getStringExtra("cp_order_id")));
		} else {
			listener.onErrorResponse(new SDKError("not paid"));
		}
	}
}
