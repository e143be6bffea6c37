package com.tencent.midas.comm;

import android.util.Log;

/** Stand-in for Midas's logger. */
public class APLog {
	public static void i(String tag, String message) {
		Log.i(tag, message);
	}
}
