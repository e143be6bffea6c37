/*
 * Checks whether a BroadcastReceiver class is declared in this app's manifest, by comparing its
 * fully qualified name with each declared receiver.
 */
package com.velvatra.android.demo.api.utils;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 组件工具类
 */
public class ComponentUtils {
	/** True when the manifest declares the receiver class. */
	public static boolean isReceiverExist(Context context, Class<?> receiver) throws PackageManager.NameNotFoundException {
		// Without GET_RECEIVERS the receivers array is not filled in. The exception propagates if
		// the app's own package is not found.
		PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS);
		if (info.receivers != null) {
			for (ActivityInfo declared : info.receivers) {
				// Exact string comparison, so the declared name must resolve to the same fully
				// qualified class name.
				if (receiver.getName().equals(declared.name)) {
					return true;
				}
			}
		}
		return false;
	}
}
