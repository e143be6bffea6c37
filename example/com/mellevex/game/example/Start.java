/*
 * Drives MainActivity under Robolectric from a script of lines on standard input and prints every
 * visible effect after each line. main runs the single test through JUnitCore. start sets up the
 * ad server proxy and the optional IMSI and signature, then loops over the commands. run handles
 * device and user actions itself and passes any other word to call, which invokes a MainActivity
 * method by reflection. After each line, settle drains the looper and background work and starts
 * services that were asked for; report then prints only what is new, using the counters kept in
 * fields.
 */
package com.mellevex.game.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mellevex.game.AppTestBase;
import com.mellevex.game.MainActivity;
import com.mellevex.game.inApp.MsdkCallback;

import adserver.AdServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The start: Robolectric is the Android host and this plays Unity's part. It launches
 * MainActivity, then reads lines from standard input: a MainActivity method's name and its
 * arguments, or the device's and the user's part (press, type, install, pause, resume, destroy,
 * newintent). After each line it lets the main looper and background work settle and prints what
 * came back. Settings (environment): IMSI, CERT (the signing certificate, hex), AD_INVENTORY.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	private Application app;
	private ActivityController<MainActivity> controller;
	/**
	 * True between pause and resume, so destroy runs pause and stop only when they have not
	 * already run.
	 */
	private boolean stopped;
	/**
	 * Set once MainActivity is seen finishing, so the finished line is printed a single time.
	 */
	private boolean finished;
	/**
	 * Counts of toasts, dialogs and log items already printed; report starts from these indices,
	 * so each item is printed once.
	 */
	private int toasts;
	private int dialogs;
	private int logs;

	/**
	 * Entry point outside a JUnit runner: it prints each failure's stack trace to standard error
	 * and exits with 0 only when there were no failures.
	 */
	public static void main(String[] args) {
		List<Failure> failures = new JUnitCore().run(Start.class).getFailures();
		for (Failure failure : failures) {
			System.err.println(failure.getTrace());
		}
		System.exit(failures.isEmpty() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		String inventory = System.getenv().getOrDefault("AD_INVENTORY", "stubs/adserver/inventory.json");
		AdServer server = new AdServer(new File(inventory));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(server.getPort()));

		app = RuntimeEnvironment.getApplication();
		String imsi = System.getenv("IMSI");
		String cert = System.getenv("CERT");
		if (imsi != null) {
			shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId(imsi);
		}
		if (cert != null) {
			// Replaces the package's signature with the one given in hex, so code that reads the
			// signing certificate sees CERT.
			PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
			info.signatures = new Signature[] {new Signature(cert)};
		}
		// The application's own start-up runs again only when a setting was given, so it runs with
		// the changed IMSI or signature in place.
		if (imsi != null || cert != null) {
			app.onCreate();
		}
		// Registered before the activity starts, so no local result broadcast sent during start-up
		// is missed.
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("local broadcast: " + intent.getStringExtra("Result"));
			}
		}, new IntentFilter(MsdkCallback.LOCAL_ACTION));

		// setup runs the activity through create, start, resume and becoming visible; settle then
		// prints whatever start-up produced.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		System.out.println("MainActivity started");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null; ) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			try {
				// The first word is the command and the rest is everything after the first space,
				// trimmed: "press positive" gives press and positive, and a line with no space
				// gives an empty rest.
				run(line.split("\\s+", 2)[0], line.contains(" ") ? line.substring(line.indexOf(' ') + 1).trim() : "");
			} catch (Exception e) {
				// For a reflective call the cause is the exception MainActivity threw. The loop
				// carries on after any error, and settle still runs.
				System.out.println("error: " + (e.getCause() != null ? e.getCause() : e));
			}
			settle();
		}
	}

	private void run(String command, String rest) throws Exception {
		switch (command) {
			case "press":
				// Presses a button of the most recently shown dialog: positive, negative, or
				// neutral for any other word.
				AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
				if (dialog == null) {
					System.out.println("no dialog is shown");
					break;
				}
				int which = rest.equals("positive") ? AlertDialog.BUTTON_POSITIVE
						: rest.equals("negative") ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_NEUTRAL;
				dialog.getButton(which).performClick();
				break;
			case "type":
				// Types rest into the first EditText found in a depth-first walk of the latest
				// dialog's views.
				findEditText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText(rest);
				break;
			case "install":
				// Sends the package-added broadcast Android sends on an install, with the package
				// name in a package: URI, as AdReceiver expects.
				app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + rest)));
				break;
			case "pause":
				// Takes the activity to the background the way Android does, pause before stop.
				controller.pause().stop();
				stopped = true;
				break;
			case "resume":
				// Brings a stopped activity back through restart and then resume.
				controller.restart().resume();
				stopped = false;
				break;
			case "destroy":
				if (!stopped) {
					controller.pause().stop();
				}
				controller.destroy();
				break;
			case "newintent":
				// Delivers a new intent to the running activity instead of starting another one.
				controller.newIntent(new Intent(app, MainActivity.class));
				break;
			default:
				call(command, rest);
		}
	}

	/** Calls the MainActivity method of that name, the words converted to its parameter types. */
	private void call(String name, String rest) throws Exception {
		// The first declared method with a matching name is used, whatever its parameter count,
		// and no other overload is tried.
		for (Method method : MainActivity.class.getDeclaredMethods()) {
			if (!method.getName().equals(name)) {
				continue;
			}
			Class<?>[] types = method.getParameterTypes();
			// Words are split into at most as many pieces as there are parameters, so the last
			// parameter gets the rest of the line. For a (String, String, float) method, "p1 desc
			// 6" gives p1, desc and 6.0.
			String[] words = rest.isEmpty() ? new String[0] : rest.split("\\s+", types.length);
			Object[] args = new Object[types.length];
			for (int i = 0; i < types.length; i++) {
				// A missing word becomes "", which parses as false for boolean but throws for int
				// and float.
				String word = i < words.length ? words[i] : "";
				args[i] = types[i] == int.class ? Integer.parseInt(word)
						: types[i] == float.class ? Float.parseFloat(word)
						: types[i] == boolean.class ? Boolean.parseBoolean(word) : word;
			}
			// Needed so private MainActivity methods can be called as well.
			method.setAccessible(true);
			method.invoke(controller.get(), args);
			return;
		}
		System.out.println("no such method: " + name);
	}

	/**
	 * Depth-first search that returns the first EditText found, or null when the tree has none.
	 */
	private static EditText findEditText(View view) {
		if (view instanceof EditText) {
			return (EditText) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				EditText found = findEditText(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Lets the main looper and background work settle, starting each service asked for, then reports. */
	private void settle() throws Exception {
		// Starting a service can post more work, so draining repeats until no start request is
		// left.
		do {
			AppTestBase.settle();
		} while (startServices());
		report();
	}

	/** Robolectric only records a started service: this starts it as Android would. */
	@SuppressWarnings("unchecked")
	private boolean startServices() throws Exception {
		// Takes the oldest recorded start request, where null means none is pending. The class is
		// loaded from the intent's component name, created, and given one start command with flags
		// 0 and start id 1.
		Intent intent = shadowOf(app).getNextStartedService();
		if (intent == null) {
			return false;
		}
		System.out.println("started service: " + intent.getComponent().getClassName());
		Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
		Robolectric.buildService(type, intent).create().startCommand(0, 1);
		return true;
	}

	private void report() {
		List<ShadowLog.LogItem> logItems = ShadowLog.getLogs();
		// Only IAP-tagged items are printed, but the counter moves past every item, so none is
		// examined twice.
		for (; logs < logItems.size(); logs++) {
			ShadowLog.LogItem item = logItems.get(logs);
			if (item.tag.equals("IAP")) {
				System.out.println("log " + item.tag + ": " + item.msg);
			}
		}
		List<Toast> shown = shadowOf(app).getShownToasts();
		for (; toasts < shown.size(); toasts++) {
			// The toast's text is read by reflection from the shadow's text field.
			System.out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text"));
		}
		List<Dialog> shownDialogs = ShadowDialog.getShownDialogs();
		for (; dialogs < shownDialogs.size(); dialogs++) {
			// Each shown dialog is cast to AlertDialog, and only buttons that exist and are
			// visible are listed, e.g. "dialog: title=T message=M [positive: OK]".
			AlertDialog dialog = (AlertDialog) shownDialogs.get(dialogs);
			StringBuilder buttons = new StringBuilder();
			for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
				Button button = dialog.getButton(which);
				if (button != null && button.getVisibility() == View.VISIBLE) {
					buttons.append(" [").append(which == AlertDialog.BUTTON_POSITIVE ? "positive" : which == AlertDialog.BUTTON_NEGATIVE ? "negative" : "neutral")
							.append(": ").append(button.getText()).append("]");
				}
			}
			System.out.println("dialog: title=" + shadowOf(dialog).getTitle() + " message=" + shadowOf(dialog).getMessage() + buttons);
		}
		// Started activities are taken off the queue, so each is printed once; the data URI is
		// appended on its own when present.
		for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
			System.out.println("started activity: " + intent + (intent.getData() != null ? " " + intent.getData() : ""));
		}
		if (!finished && controller.get().isFinishing()) {
			finished = true;
			System.out.println("MainActivity finished");
		}
	}
}
