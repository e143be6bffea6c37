package com.anzhi.usercenter.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.anzhi.usercenter.sdk.inter.AnzhiCallback;
import com.anzhi.usercenter.sdk.inter.AzOutGameInter;
import com.anzhi.usercenter.sdk.inter.InitSDKCallback;
import com.anzhi.usercenter.sdk.inter.KeybackCall;
import com.anzhi.usercenter.sdk.inter.UploadScoreCallback;
import com.anzhi.usercenter.sdk.item.CPInfo;
import com.anzhi.usercenter.sdk.item.UserGameInfo;

/**
 * Stand-in for the Anzhi user centre. Init answers done and sign-in answers a signed-in player,
 * each later on the main thread as the SDK does; leaving the game answers that the player chose
 * to exit.
 */
public class AnzhiUserCenter {
	private static final AnzhiUserCenter sInstance = new AnzhiUserCenter();
	private CPInfo mInfo;
	private AzOutGameInter mOutGame;
	private AnzhiCallback mCallback;

	public static AnzhiUserCenter getInstance() {
		return sInstance;
	}

	public void azinitSDK(Activity activity, CPInfo info, final InitSDKCallback initCallback, AzOutGameInter outGame) {
		mInfo = info;
		mOutGame = outGame;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				initCallback.initSdkCallcack();
			}
		});
	}

	public void login(Activity activity, boolean autoLogin) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (mCallback != null) {
					mCallback.onCallback(mInfo, "{\"callback_key\":\"key_login\",\"code\":200,\"code_desc\":\"ok\","
							+ "\"login_name\":\"player\",\"uid\":\"1\"}");
				}
			}
		});
	}

	public void setCallback(AnzhiCallback callback) {
		mCallback = callback;
	}

	public void setKeybackCall(KeybackCall call) {
	}

	public void setUploadScoreCallback(UploadScoreCallback callback) {
	}

	public void setActivityOrientation(int orientation) {
	}

	public void submitGameInfo(Activity activity, UserGameInfo info) {
	}

	public void azoutGame() {
		mOutGame.azOutGameInter();
	}

	/**
	 * Shows no floating icon in this stub and keeps no state, unlike the Anzhi user centre, which
	 * puts its floating icon over the game.
	 */
	public void showFloaticon() {
	}

	public void removeFloaticon(Activity activity) {
	}
}
