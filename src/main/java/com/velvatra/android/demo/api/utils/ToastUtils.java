/*
 * Wraps Toast.makeText in a Runnable handed to ThreadUtils.runInUiThread; context and text are
 * captured as finals, and the toast is always short.
 */
package com.velvatra.android.demo.api.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具类: shows a toast on the UI thread, from any thread.
 */
public class ToastUtils {
	public static void show(final Context context, final String text) {
		ThreadUtils.runInUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
