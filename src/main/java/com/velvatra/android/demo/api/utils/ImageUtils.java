/*
 * Decodes a bitmap from any URL the platform can open, such as file: or http:, closing the stream
 * afterwards.
 */
package com.velvatra.android.demo.api.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 图片工具类
 */
public class ImageUtils {
	/** Loads the image at a file or network URL, or null when it cannot be read or decoded. */
	public static Bitmap GetLocalOrNetBitmap(String url) {
		try (InputStream in = new URL(url).openStream()) {
			// decodeStream itself returns null for data it cannot decode.
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
