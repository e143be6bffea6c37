/*
 * Runs one GET and hands the outcome to an optional listener. The body is read only on 200 and
 * decoded as UTF-8. Any other code, or an I/O error, leaves result null, and the listener gets
 * httpCode instead. With no listener the request runs and its result is dropped.
 */
package com.velvatra.android.demo.api.net;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 异步网络请求: a GET run by ThreadUtils.execute. The answer, or the HTTP code of a failure (-1
 * when nothing was answered), goes to the event on the same background thread.
 */
public class AsyHttpRequest implements Runnable {
	public interface HttpRequestEvent {
		void onRequestSuccess(String result);

		void onRequestFail(int httpCode);
	}

	private final String mUrl;
	private final HttpRequestEvent mEvent;

	public AsyHttpRequest(Context context, String url) {
		this(context, url, null);
	}

	public AsyHttpRequest(Context context, String url, HttpRequestEvent event) {
		mUrl = url;
		mEvent = event;
	}

	@Override
	public void run() {
		int httpCode = -1;
		String result = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
			// Connecting and reading each give up after 15 seconds, which surfaces as an
			// IOException.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.setRequestProperty("User-Agent", HttpUtil.getUserAgent());
			httpCode = connection.getResponseCode();
			if (httpCode == HttpURLConnection.HTTP_OK) {
				try (InputStream in = connection.getInputStream()) {
					result = read(in);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (mEvent == null) {
			return;
		}
		if (result != null) {
			mEvent.onRequestSuccess(result);
		} else {
			// A 200 with an empty body gives "" and still counts as success, while a 204 is
			// reported as a failure with code 204.
			mEvent.onRequestFail(httpCode);
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		// The whole body is buffered in memory before decoding, so multi-byte characters split
		// across reads decode correctly.
		return out.toString("UTF-8");
	}
}
