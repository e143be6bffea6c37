/*
 * Reads device identifiers and connection details from system services, reducing network and
 * operator to fixed integer codes.
 */
package com.velvatra.android.demo.api.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 设备参数工具类
 */
public class ParamsUtil {
	/** The device's IMEI, or null when there is none or it may not be read. */
	public static String getImei(Context context) {
		try {
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
		} catch (SecurityException e) {
			return null;
		}
	}

	/** 0 no network, 1 Wi-Fi, 2 any other network. */
	public static int getCurrentNetworkType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// A network that exists but is not connected counts as none.
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	/** 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 any other, by the SIM's MCC and MNC. */
	public static int getOperatorType(Context context) {
		String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		// A null operator string is treated as any other operator.
		if (operator == null) {
			return 0;
		}
		switch (operator) {
			case "46000":
			case "46002":
			case "46007":
				return 1;
			case "46001":
			case "46006":
			case "46009":
				return 2;
			case "46003":
			case "46005":
			case "46011":
				return 3;
			default:
				return 0;
		}
	}
}
