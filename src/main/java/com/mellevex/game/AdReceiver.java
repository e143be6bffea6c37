/*
 * Turns an app install into an ad conversion report. On a package-added broadcast it loads the
 * stored install records. For each record with a matching package, it fires a background GET to
 * the conversion URL with the ad's track id and package, then removes that record so the same
 * install is not reported again.
 */
package com.mellevex.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvatra.android.demo.api.constant.URLConstants;
import com.velvatra.android.demo.api.dao.InstallRecordAccessor;
import com.velvatra.android.demo.api.model.AdModel;
import com.velvatra.android.demo.api.net.AsyHttpRequest;
import com.velvatra.android.demo.api.utils.SqliteUtils;
import com.velvatra.android.demo.api.utils.ThreadUtils;

import java.util.ArrayList;

/**
 * Registered by AdService for package installs. When a recorded ad's app is installed, it sends
 * the conversion report for that ad and removes the record.
 */
public class AdReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Other actions, and intents without a package URI, are ignored.
		if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) || intent.getData() == null) {
			return;
		}
		// "package:com.x" yields com.x, which is compared with each record's package name.
		String packageName = intent.getData().getSchemeSpecificPart();
		InstallRecordAccessor accessor = new InstallRecordAccessor(SqliteUtils.getInstance(context));
		// getAllRecord drops the records older than seven days first.
		ArrayList<AdModel> records = accessor.getAllRecord();
		if (records == null) {
			return;
		}
		for (AdModel ad : records) {
			if (packageName.equals(ad.getPn())) {
				// For track id T1 the query is "?trackid=T1&pk=com.x". No listener is passed, so
				// the response is not read by anything here.
				ThreadUtils.execute(new AsyHttpRequest(context, URLConstants.TRANSFORM_URL + "?trackid=" + ad.getTrackid() + "&pk=" + packageName));
				accessor.removeRecord(packageName);
			}
		}
	}
}
