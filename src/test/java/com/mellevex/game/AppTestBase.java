/*
 * Base for the Robolectric tests of MainActivity. clearState wipes static state before each test.
 * configure writes the package's metadata and the SIM's IMSI and reruns Application.onCreate.
 * start also builds the activity. settle is the sync point after any call whose work goes to
 * ThreadUtils' pool or the main looper. messages() exposes the strings sent to Unity.
 */
package com.mellevex.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.tencent.msdk.api.WGPlatform;
import com.unity3d.player.UnityPlayer;
import com.velvatra.android.demo.api.utils.ThreadUtils;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/** Starts the app as Android does, on the channel and SIM a test names, and lets its work settle. */
public abstract class AppTestBase {
	protected Application app;
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	@Before
	public void clearState() {
		// These are static, so without this a message list or Tencent login from an earlier test
		// would carry into the next one.
		UnityPlayer.messages.clear();
		WGPlatform.WGLogout();
		app = RuntimeEnvironment.getApplication();
	}

	/** Runs the application's start again with this EGAME_CHANNEL, CHANNEL_NAME and IMSI. */
	protected void configure(int channel, String channelName, String imsi) {
		// Metadata and IMSI are written before app.onCreate is called by hand on the same
		// Application, so the start reads the new values.
		Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
		meta.putInt("EGAME_CHANNEL", channel);
		meta.putString("CHANNEL_NAME", channelName);
		shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId(imsi);
		app.onCreate();
	}

	protected MainActivity start(int channel, String channelName, String imsi) {
		configure(channel, channelName, imsi);
		// setup() takes the activity through create, start and resume before settle.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		settle();
		return activity;
	}

	/** Runs the main looper and waits for the background pool until both are idle; the start uses it too. */
	public static void settle() {
		// The pool is private to ThreadUtils, so it is read by reflection.
		ThreadPoolExecutor executor = ReflectionHelpers.getStaticField(ThreadUtils.class, "sExecutor");
		// Three quiet checks in a row, 20 ms apart, are needed because pool tasks post to the
		// looper and looper work queues pool tasks; any busy check resets the count to zero.
		for (int quiet = 0; quiet < 3; ) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean busy = executor.getActiveCount() > 0 || !executor.getQueue().isEmpty() || !shadowOf(Looper.getMainLooper()).isIdle();
			quiet = busy ? 0 : quiet + 1;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Clicks a button of the dialog shown last. */
	protected static void press(int which) {
		// settle runs after the click so that work started by the button's handler is done before
		// the test asserts.
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		settle();
	}

	protected static final int POSITIVE = AlertDialog.BUTTON_POSITIVE;
	protected static final int NEGATIVE = AlertDialog.BUTTON_NEGATIVE;
	protected static final int NEUTRAL = AlertDialog.BUTTON_NEUTRAL;

	protected static List<String> messages() {
		// Returns the live list, so a test that clears it clears UnityPlayer's list too.
		return UnityPlayer.messages;
	}
}
