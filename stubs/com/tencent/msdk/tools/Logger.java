package com.tencent.msdk.tools;

import android.util.Log;

/** Stand-in for MSDK's logger. */
public class Logger {
	public static void d(Object message) {
		Log.d("MSDK", String.valueOf(message));
	}
}
