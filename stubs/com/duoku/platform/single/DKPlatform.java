package com.duoku.platform.single;

import android.app.Activity;
import android.content.Context;

import com.duoku.platform.single.callback.IDKSDKCallBack;

/**
 * Stand-in for the Baidu platform SDK: init answers done (function code 5001), the game-union
 * init answers done, and exit answers that the player chose to exit.
 */
public class DKPlatform {
	private static final DKPlatform sInstance = new DKPlatform();

	public static DKPlatform getInstance() {
		return sInstance;
	}

	public void init(Activity activity, boolean landscape, DKPlatformSettings.SdkMode mode,
			Object accountSetting, Object callback, IDKSDKCallBack initListener) {
		initListener.onResponse("{\"function_code\":5001}");
	}

	public void bdgameInit(Activity activity, IDKSDKCallBack listener) {
		listener.onResponse("{\"function_code\":5001}");
	}

	public void bdgameExit(Activity activity, IDKSDKCallBack listener) {
		listener.onResponse("{\"function_code\":0}");
	}

	public void pauseBaiduMobileStatistic(Context context) {
	}

	public void resumeBaiduMobileStatistic(Context context) {
	}
}
