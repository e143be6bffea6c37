package cn.uc.gamesdk.sa;

import android.app.Activity;
import android.os.Bundle;

import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

/**
 * Stand-in for the UC game SDK. Init answers done to the init listener (type 0) and the pay-init
 * listener (type 1), or, after a test's own call to failNextInit, an error to the latter; exit
 * answers that the player chose to exit (code 10).
 */
public class UCGameSdk {
	private static final UCGameSdk sInstance = new UCGameSdk();
	private static String sNextInitError = null;
	private UCCallbackListener<String> mInitListener;
	private SDKCallbackListener mPayInitListener;

	public static UCGameSdk defaultSdk() {
		return sInstance;
	}

	public static void failNextInit(String message) {
		sNextInitError = message;
	}

	@SuppressWarnings("unchecked")
	public void setCallback(int type, Object listener) {
		if (type == 0) {
			mInitListener = (UCCallbackListener<String>) listener;
		} else if (type == 1) {
			mPayInitListener = (SDKCallbackListener) listener;
		}
	}

	public void init(Activity activity, Bundle gameParams) {
		String error = sNextInitError;
		sNextInitError = null;
		if (error != null) {
			mPayInitListener.onErrorResponse(new SDKError(error));
			return;
		}
		mInitListener.callback(0, "init done");
		mPayInitListener.onSuccessful(0, new Response(100, ""));
	}

	public void exit(Activity activity, UCCallbackListener<String> listener) {
		listener.callback(10, "exit");
	}
}
