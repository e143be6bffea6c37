/*
 * Wraps the resources' display metrics. getInstance builds a new wrapper on every call instead of
 * caching one.
 */
package com.velvatra.android.demo.api.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕工具类
 */
public class ScreenUtils {
	private final DisplayMetrics mMetrics;

	private ScreenUtils(Context context) {
		mMetrics = context.getResources().getDisplayMetrics();
	}

	public static ScreenUtils getInstance(Context context) {
		return new ScreenUtils(context);
	}

	/**
	 * Width in pixels, as reported by the display metrics.
	 */
	public int getScreenWidth() {
		return mMetrics.widthPixels;
	}

	public int getScreenHeight() {
		return mMetrics.heightPixels;
	}

	/** The screen's density in dots per inch. */
	public int getScreen_DensityLevel() {
		// For example, 480 on an xxhdpi screen.
		return mMetrics.densityDpi;
	}
}
