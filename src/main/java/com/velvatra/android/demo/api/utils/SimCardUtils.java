/*
 * Reads the subscriber id from TelephonyManager.
 */
package com.velvatra.android.demo.api.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * SIM卡工具类
 */
public class SimCardUtils {
	/** The SIM's IMSI, or null when there is none or it may not be read. */
	public static String getIMSI(Context context) {
		try {
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		} catch (SecurityException e) {
			return null;
		}
	}
}
