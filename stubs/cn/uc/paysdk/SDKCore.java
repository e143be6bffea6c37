package cn.uc.paysdk;

import android.app.Activity;
import android.content.Intent;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

/**
 * Stand-in for the UC pay SDK. A payment answers unpaid through onErrorResponse; only a test's own
 * call to answerNextSuccess may make the next one answer onSuccessful, with the response type it
 * gives (101 paid).
 */
public class SDKCore {
	private static int sNextType = 0;

	public static void answerNextSuccess(int type) {
		sNextType = type;
	}

	public static void pay(Activity activity, Intent payIntent, SDKCallbackListener listener) {
		int type = sNextType;
		sNextType = 0;
		if (type != 0) {
			listener.onSuccessful(0, new Response(type, payIntent.getStringExtra("cp_order_id")));
		} else {
			listener.onErrorResponse(new SDKError("not paid"));
		}
	}
}
