/*
 * Drives the ad flow of MainActivity against a local AdServer and checks what Unity, the server
 * and the install-record store end up holding. serve builds a server from an inventory file and
 * points the JVM's HTTPS proxy at it. It then starts the app and calls InitAd. Tests call
 * show_insert and uploadclick and settle after each, then read messages(), server.reports and
 * InstallRecordAccessor. The last two tests use InstallRecordAccessor and AdModel directly,
 * without the server.
 */
package com.mellevex.game;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;

import com.velvatra.android.demo.api.dao.DbConstants;
import com.velvatra.android.demo.api.dao.InstallRecordAccessor;
import com.velvatra.android.demo.api.model.AdModel;
import com.velvatra.android.demo.api.utils.SqliteUtils;

import adserver.AdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdTest extends AppTestBase {
	private static final String APP = "com.example.demorunner";
	private AdServer server;

	/**
	 * Each call builds a new AdServer, so server.reports afterwards holds only what reached the
	 * newest server, while Unity messages keep accumulating.
	 */
	private void serve(File inventory) throws Exception {
		server = new AdServer(inventory);
		proxy(server.getPort());
		start(80010082, "baidu", null);
		activity.InitAd("3");
	}

	/**
	 * These are JVM-wide system properties, so every later https connection in the test uses this
	 * port until proxy is called again.
	 */
	private static void proxy(int port) {
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(port));
	}

	/**
	 * Sends the broadcast Android sends when a package is installed; settle lets the receivers and
	 * any pool work they start finish before the test asserts.
	 */
	private void install(String packageName) {
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
		settle();
	}

	@Test
	public void insertAdShowsAndItsClickDownloadsRecordsAndReportsTheInstall() throws Exception {
		serve(new File("stubs/adserver/inventory.json"));
		// A click made before any ad is shown sends no report, since the reports list asserted
		// below holds exactly one click.
		activity.uploadclick();
		activity.show_insert();
		settle();
		assertEquals(asList("DontDestroy_Qin.Reshow_insert: https://r.api.youmi.net/img/ad.png"), messages());
		activity.uploadclick();
		settle();
		// Robolectric records started services but does not run them, so the test builds AdService
		// from the recorded intent and runs its command itself to make the download happen.
		Intent service = shadowOf(app).getNextStartedService();
		Robolectric.buildService(AdService.class, service).create().startCommand(0, 1);
		InstallRecordAccessor records = new InstallRecordAccessor(SqliteUtils.getInstance(app));
		// The first ad a new AdServer serves always gets trackid t1, and the record is keyed by
		// the ad's package name.
		assertEquals("t1", records.getRecord(APP).getTrackid());
		assertTrue(new File(app.getFilesDir(), APP + ".apk").exists());
		// Installing an unrelated package must leave both the record and the reports untouched;
		// only APP's install adds the conversion and removes the record.
		install("com.example.other");
		install(APP);
		assertEquals(asList("impression trackid=t1", "click trackid=t1&goto=0", "download /app/" + APP + ".apk",
				"conversion trackid=t1&pk=" + APP), server.reports);
		assertNull(records.getRecord(APP));
		// The server hands out inventory entries in turn, so this show takes the next entry; its
		// click ends in a started activity whose data is the landing URL rather than in a
		// download.
		activity.show_insert();
		settle();
		activity.uploadclick();
		settle();
		assertEquals("http://r.api.youmi.net/site/demo.html", shadowOf(app).getNextStartedActivity().getDataString());
	}

	@Test
	public void emptyInventoryOrNoServerAnswersShowFailedAndAFailedClickToasts() throws Exception {
		// An empty JSON array makes AdServer answer a failure code, which reaches Unity as the
		// ShowFailed message at index 0.
		File empty = File.createTempFile("inventory", ".json");
		Files.write(empty.toPath(), "[]".getBytes());
		serve(empty);
		activity.show_insert();
		settle();
		serve(new File("stubs/adserver/inventory.json"));
		activity.show_insert();
		settle();
		// ServerSocket(0) takes a free port and closes it when the try ends, so the proxy is left
		// pointing at a port nothing listens on and every https connection fails.
		try (ServerSocket closed = new ServerSocket(0)) {
			proxy(closed.getLocalPort());
		}
		activity.uploadclick();
		activity.show_insert();
		settle();
		// The failed click toasts httpCode -1, and the show after it is the ShowFailed at index 2;
		// index 1 is the successful show from the second server.
		assertEquals("httpCode: -1", ShadowToast.getTextOfLatestToast());
		assertEquals("DontDestroy_Qin.ShowFailed: ", messages().get(0));
		assertEquals("DontDestroy_Qin.ShowFailed: ", messages().get(2));
	}

	@Test
	public void gdtAndAmLogEachShowCall() {
		start(80010082, "baidu", null);
		List<String> expected = new ArrayList<String>();
		String[][] platforms = {{"1", "GDT"}, {"2", "AM"}};
		for (String[] platform : platforms) {
			activity.InitAd(platform[0]);
			activity.show_banner();
			activity.show_insert();
			activity.show_push();
			activity.show_out();
			activity.show_video();
			for (String call : new String[] {"banner", "insert", "push", "out", "video"}) {
				expected.add(platform[1] + "_show_" + call);
			}
		}
		List<String> logged = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IAP")) {
			if (item.msg.contains("_show_")) {
				logged.add(item.msg);
			}
		}
		assertEquals(expected, logged);
	}

	@Test
	public void installRecordsKeepOnePerPackageRefuseBlanksAndDropAfterSevenDays() {
		InstallRecordAccessor records = new InstallRecordAccessor(SqliteUtils.getInstance(app));
		AdModel ad = new AdModel();
		ad.setTrackid("a");
		// addRecord returns a positive row id on success and -1 for a blank JSON string or an
		// empty package name.
		assertTrue(records.addRecord(ad.toJsonString(), "p") > 0);
		ad.setTrackid("b");
		records.addRecord(ad.toJsonString(), "p");
		assertEquals(-1, records.addRecord(" ", "p"));
		assertEquals(-1, records.addRecord(ad.toJsonString(), ""));
		// The second add for "p" replaced the first: one row, trackid b.
		assertEquals(1, records.getAllRecord().size());
		assertEquals("b", records.getRecord("p").getTrackid());
		ContentValues old = new ContentValues();
		// Backdates every row to seven days plus one minute ago, so the purge applies whether its
		// age check is strict or not; the next add, for "q", drops "p" and leaves one row.
		old.put(DbConstants.INSTALL_RECORD_TABLE_CREATE_TIME, System.currentTimeMillis() - InstallRecordAccessor.oneDay_ms * 7 - 60000);
		SqliteUtils.getInstance(app).getDb().update(DbConstants.INSTALL_RECORD_TABLE_TABLE_NAME, old, null, null);
		records.addRecord(ad.toJsonString(), "q");
		assertEquals(1, records.getAllRecord().size());
		assertNull(records.getRecord("p"));
	}

	@Test
	public void adModelRoundTripsThroughJson() throws Exception {
		AdModel ad = new AdModel();
		ad.setAdtype(1);
		ad.setAppName("App");
		ad.setClick("http://c");
		ad.setDesc("Desc");
		ad.setIcon("http://i");
		ad.setImg("http://g");
		ad.setTitle("Title");
		ad.setTrackid("t");
		ad.setPn("p");
		ad.setUrl("http://u");
		ad.setImp(new ArrayList<String>(asList("http://m1", "http://m2")));
		AdModel copy = new AdModel();
		copy.fromJsonString(ad.toJsonString());
		// Comparing the two serialisations checks every field at once; imp is also checked
		// separately so that its order is kept.
		assertEquals(ad.toJsonString(), copy.toJsonString());
		assertEquals(asList("http://m1", "http://m2"), copy.getImp());
	}
}
