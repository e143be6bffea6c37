/*
 * Opens a URL with whatever activity handles ACTION_VIEW for it.
 */
package com.velvatra.android.demo.api.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 系统意图工具类
 */
public class SystemIntentUtils {
	public static void openUrlByDefaultBrowser(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK lets a context that is not an activity, such as the application or a service,
		// start the activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
