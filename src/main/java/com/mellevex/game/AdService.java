/*
 * Starting the service registers an AdReceiver at runtime for package-added broadcasts, and
 * destroying the service unregisters it. onStartCommand can run many times, so registerAdReceiver
 * does nothing when ComponentUtils reports the receiver already present or when one is already
 * held. onDestroy releases the receiver and clears the field, so a later start can register again.
 */
package com.mellevex.game;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.velvatra.android.demo.api.utils.ComponentUtils;

public class AdService extends Service {

	/**
	 * Non-null only while a runtime registration is active; onDestroy tests it before
	 * unregistering.
	 */
	AdReceiver adReceiver;
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		if (adReceiver != null) {
			unregisterReceiver(adReceiver);
			adReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		registerAdReceiver();
		return super.onStartCommand(intent, flags, startId);
	}

	public synchronized void registerAdReceiver() {
		// Register dynamically only when the receiver is not already declared in the manifest
		try {
			if (!ComponentUtils.isReceiverExist(getApplicationContext(),AdReceiver.class)) {
				if (adReceiver == null) {
					adReceiver = new AdReceiver();
					IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
					filter.setPriority(Integer.MAX_VALUE);
					// Package broadcasts carry the package name as a package: data URI, so without
					// this scheme the filter would match none of them.
					filter.addDataScheme("package");
					registerReceiver(adReceiver, filter);
				}
			}
		} catch (Throwable e) {
			// Any failure, including one from ComponentUtils, is logged and swallowed, so
			// onStartCommand still returns normally.
			e.printStackTrace();
		}
	}
}
