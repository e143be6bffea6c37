package com.tencent.msdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.msdk.consts.EPlatform;

import java.io.File;
import java.util.UUID;

/**
 * Stand-in for MSDK's platform. No QQ or WeChat app is installed. It keeps one login record:
 * signing in to QQ or WeChat (app or QR code) records that platform and notifies the observer;
 * WGLogin(ePlatform_None) notifies the record, or a not-logged-in flag; WGLogout clears it. A share
 * answers success for a readable image file and a failure flag otherwise. Notices arrive on the
 * main thread, as the platform sends them.
 */
public class WGPlatform {
	private static final int FLAG_ERROR = -1;
	private static WGPlatformObserver sObserver;
	private static LoginRet sRecord;

	public static boolean IsDifferentActivity(Activity activity) {
		return false;
	}

	public static void Initialized(Activity activity, MsdkBaseInfo baseInfo) {
	}

	public static void WGSetPermission(int permission) {
	}

	public static void WGSetObserver(WGPlatformObserver observer) {
		sObserver = observer;
	}

	/** No game hall app is installed, so no intent comes from it. */
	public static boolean wakeUpFromHall(Intent intent) {
		return false;
	}

	/** No QQ or WeChat app is installed, so no intent carries their answer. */
	public static void handleCallback(Intent intent) {
	}

	public static boolean WGIsPlatformInstalled(EPlatform platform) {
		return false;
	}

	public static void WGLogin(EPlatform platform) {
		if (platform != EPlatform.ePlatform_None) {
			signIn(platform);
		}
		final LoginRet ret = new LoginRet();
		WGGetLoginRecord(ret);
		post(new Runnable() {
			public void run() {
				sObserver.OnLoginNotify(ret);
			}
		});
	}

	public static void WGQrCodeLogin(EPlatform platform) {
		WGLogin(platform);
	}

	public static void WGGetLoginRecord(LoginRet ret) {
		LoginRet r = sRecord;
		if (r == null) {
			ret.flag = FLAG_ERROR;
			ret.desc = "not logged in";
			return;
		}
		ret.flag = r.flag;
		ret.platform = r.platform;
		ret.open_id = r.open_id;
		ret.user_id = r.user_id;
		ret.pf = r.pf;
		ret.pf_key = r.pf_key;
		ret.token.addAll(r.token);
	}

	public static void WGLogout() {
		sRecord = null;
	}

	/** Switching needs an account from a wake-up, and none is pending. */
	public static boolean WGSwitchUser(boolean useWakeupAccount) {
		return false;
	}

	public static void WGSendToWeixinWithPhoto(boolean timeline, String imagePath) {
		final ShareRet ret = new ShareRet();
		ret.platform = EPlatform.ePlatform_Weixin.val();
		ret.flag = imagePath != null && new File(imagePath).canRead() ? 0 : FLAG_ERROR;
		ret.desc = (timeline ? "timeline " : "friend ") + imagePath;
		post(new Runnable() {
			public void run() {
				sObserver.OnShareNotify(ret);
			}
		});
	}

	public static void onRestart() {
	}

	public static void onPause() {
	}

	public static void onResume() {
	}

	public static void onStop() {
	}

	private static void signIn(EPlatform platform) {
		LoginRet r = new LoginRet();
		r.flag = 0;
		r.platform = platform.val();
		r.open_id = newId();
		r.user_id = r.open_id;
		r.pf = platform.name();
		r.pf_key = newId();
		if (platform == EPlatform.ePlatform_QQ) {
			r.token.add(new TokenRet(1, newId()));
			r.token.add(new TokenRet(2, newId()));
		} else {
			r.token.add(new TokenRet(3, newId()));
		}
		sRecord = r;
	}

	private static String newId() {
		return UUID.randomUUID().toString().replace("-", "").toUpperCase();
	}

	private static void post(Runnable notice) {
		new Handler(Looper.getMainLooper()).post(notice);
	}
}
