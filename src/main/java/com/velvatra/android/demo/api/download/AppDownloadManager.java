/*
 * Downloads an ad's APK on a background thread into the app's files directory as <package>.apk.
 * Only after a complete download does it store the ad's JSON keyed by package and start AdService,
 * so AdReceiver has a record to match when the install arrives. A failed download shows a toast
 * and stores no record.
 */
package com.velvatra.android.demo.api.download;

import android.content.Context;
import android.content.Intent;

import com.mellevex.game.AdService;
import com.velvatra.android.demo.api.dao.InstallRecordAccessor;
import com.velvatra.android.demo.api.model.AdModel;
import com.velvatra.android.demo.api.utils.SqliteUtils;
import com.velvatra.android.demo.api.utils.ThreadUtils;
import com.velvatra.android.demo.api.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 应用下载管理: downloads a download ad's app, records the ad for the install report and starts
 * AdService, which watches for the install.
 */
public class AppDownloadManager {
	private static AppDownloadManager sInstance;
	private final Context mContext;

	private AppDownloadManager(Context context) {
		mContext = context;
	}

	/**
	 * Keeps one instance per application context, and replaces it when a different application
	 * context is passed.
	 */
	public static synchronized AppDownloadManager getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (sInstance == null || sInstance.mContext != app) {
			sInstance = new AppDownloadManager(app);
		}
		return sInstance;
	}

	public void downloadApp(final AdModel ad) {
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				// Named after the package, so downloading the same package again overwrites the
				// earlier file.
				File file = new File(mContext.getFilesDir(), ad.getPn() + ".apk");
				// Both streams are closed on every path, including a failed copy.
				try (InputStream in = new URL(ad.getUrl()).openStream(); OutputStream out = new FileOutputStream(file)) {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
				} catch (IOException e) {
					e.printStackTrace();
					ToastUtils.show(mContext, "download failed: " + ad.getUrl());
					return;
				}
				// Reached only when the whole body was copied.
				new InstallRecordAccessor(SqliteUtils.getInstance(mContext)).addRecord(ad.toJsonString(), ad.getPn());
				mContext.startService(new Intent(mContext, AdService.class));
			}
		});
	}
}
