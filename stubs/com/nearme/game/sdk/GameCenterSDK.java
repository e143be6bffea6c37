package com.nearme.game.sdk;

import android.app.Activity;
import android.content.Context;

import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.GameCenterSettings;
import com.nearme.game.sdk.common.model.biz.PayInfo;

/**
 * Stand-in for the Oppo game centre SDK. A payment answers unpaid through onFailure; only a test's
 * own call to answerNext may make the next one succeed or hand over to carrier pay. Exit answers
 * that the player chose to exit.
 */
public class GameCenterSDK {
	public static final int FAILED = 0;
	public static final int PAID = 1;
	public static final int CARRIER = 2;

	private static GameCenterSDK sInstance;
	private static int sNextAnswer = FAILED;

	public static void init(GameCenterSettings settings, Context application) {
		sInstance = new GameCenterSDK();
	}

	public static GameCenterSDK getInstance() {
		return sInstance;
	}

	public static void answerNext(int answer) {
		sNextAnswer = answer;
	}

	public void doSinglePay(Activity activity, PayInfo payInfo, SinglePayCallback callback) {
		int answer = sNextAnswer;
		sNextAnswer = FAILED;
		if (answer == PAID) {
			callback.onSuccess("paid " + payInfo.amount);
		} else if (answer == CARRIER) {
			callback.onCallCarrierPay(payInfo);
		} else {
			callback.onFailure("not paid", 1004);
		}
	}

	public void onPause() {
	}

	public void onResume(Activity activity) {
	}

	public void onExit(Activity activity, GameExitCallback callback) {
		callback.exitGame();
	}
}
