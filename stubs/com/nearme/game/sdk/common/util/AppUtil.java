package com.nearme.game.sdk.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/** Stand-in for the Oppo game centre's app helpers. */
public class AppUtil {
	/** The name of the process this code runs in, or null if it is not listed. */
	public static String getCurrentProcessName(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
			if (info.pid == Process.myPid()) {
				return info.processName;
			}
		}
		return null;
	}

	public static void exitGameProcess(Activity activity) {
	}
}
