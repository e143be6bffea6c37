/*
 * At application start, reads the SIM subscriber ID and the manifest meta-data once and caches the
 * results in static fields, which MainActivity reads through the static getters. onCreate runs
 * checkSIM first because its result decides whether the native library loads. Then checkChannel,
 * checkExtSDK and checkChannelName read EGAME_CHANNEL and CHANNEL_NAME, and last the app's own
 * signature is stored in key for MainActivity.FunctionS. Values read before onCreate finishes are
 * the initial defaults.
 */
package com.mellevex.game;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.unicom.shield.UnicomApplicationWrapper;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.List;

public class GameSdkApplication extends UnicomApplicationWrapper {
	private static int mSimOperatorId = Const.ChinaNull;
	/**
	 * -1 means no known channel SDK; only checkExtSDK changes it.
	 */
	private static int mExtSDKId = -1;
	/**
	 * Raw EGAME_CHANNEL value, or 0 or -1 when reading it fails.
	 */
	private static int mChannelId = -1;
	private static int egameChannel = 0;
	private static String channelname = "";
	/**
	 * Hex character form of this package's first signature, or null if the package isn't in the
	 * installed list; stays empty if getSign throws.
	 */
	public static String key ="";

	@Override
	public void onCreate() {
		super.onCreate();
		checkSIM();
		// Because checkSIM defaults to ChinaMobile, the library also loads when the IMSI is null,
		// unreadable or has an unlisted prefix.
		if(mSimOperatorId == Const.ChinaMobile){
			System.loadLibrary("megjb");
		}
		checkChannel();
		checkExtSDK();
		checkChannelName();
		try {
			key = getSign(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Scans every installed package fetched with signatures and returns the first signature of the
	 * entry whose name equals this app's, as a hex string.
	 */
	private String getSign(Context context) {
		List<PackageInfo> apps = context.getPackageManager()
				.getInstalledPackages(PackageManager.GET_SIGNATURES);
		Iterator<PackageInfo> iter = apps.iterator();
		while (iter.hasNext()) {
			PackageInfo packageinfo = iter.next();
			String packageName = packageinfo.packageName;
			if (packageName.equals(getPackageName())) {
				return packageinfo.signatures[0].toCharsString();
			}
		}
		return null;
	}
	public void getSingInfo(){
		try {
			// Reads the first signature of a fixed other package; any failure, including that
			// package being absent, is only logged.
			PackageInfo packageInfo = this.getPackageManager().getPackageInfo("com.zalronex.giveitup2", PackageManager.GET_SIGNATURES);
			Signature signatures =packageInfo.signatures[0];
			parseSignature(signatures.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void parseSignature(byte[] signature) {

		try {
			// Decodes the bytes as an X.509 certificate; malformed bytes raise a
			// CertificateException, which is caught and logged.
			CertificateFactory certFactory = CertificateFactory
					.getInstance("X.509");
			X509Certificate cert = (X509Certificate) certFactory
					.generateCertificate(new ByteArrayInputStream(signature));
			cert.getPublicKey().toString();
			cert.getSerialNumber().toString();
		} catch (CertificateException e) {
			e.printStackTrace();
		}
	}
	private void checkSIM() {
		// Defaults to ChinaMobile before the lookup, so a null IMSI, an unlisted prefix or an
		// exception all leave ChinaMobile in place.
		mSimOperatorId = Const.ChinaMobile;
		try {
			TelephonyManager telManager = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = telManager.getSubscriberId();
			if (imsi != null) {
				// Compares the first five digits of the IMSI with fixed prefix lists; for example,
				// an IMSI beginning 46001 yields ChinaUnicom (2).
				if (imsi.startsWith("46000") || imsi.startsWith("46002")
						|| imsi.startsWith("46007")) {
					mSimOperatorId = Const.ChinaMobile;
				} else if (imsi.startsWith("46001") || imsi.startsWith("46006") || imsi.startsWith("46009")) {
					mSimOperatorId = Const.ChinaUnicom;
				} else if (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("20404")) {
					mSimOperatorId = Const.ChinaTelecom;
				}
			} else {
				// A null IMSI, as when no subscriber ID is available, shows a long toast but keeps
				// the ChinaMobile default.
				Toast.makeText(GameSdkApplication.this, "未能识别的手机卡", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Reached, for example, when getSubscriberId throws a SecurityException because the
			// phone-state permission is missing.
			Toast.makeText(GameSdkApplication.this, "未能识别的手机卡", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Maps EGAME_CHANNEL to a channel SDK code by substring tests on its decimal text; the first
	 * matching branch wins and an unmatched value leaves -1. For example, 80001021 becomes
	 * "80001021", passes the ChinaMi test, and mExtSDKId becomes 6.
	 */
	private void checkExtSDK() {
		// Check and extract the EGAME_CHANNEL from AndroidManifest.xml
		try {
			ApplicationInfo ai = null;
			try {
				ai = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e) {
				// When the lookup fails, ai stays null and the read below throws
				// NullPointerException, which the outer catch turns into -1.
				e.printStackTrace();
			}

			// A missing metaData bundle also throws NullPointerException here; a missing key
			// returns 0, whose text "0" matches no branch.
			egameChannel = ai.metaData.getInt("EGAME_CHANNEL");
			String val = Integer.toString(egameChannel);

			// contains rather than equals, so a longer number that embeds one of these digit runs
			// also matches.
			if (val.contains("80011046")) mExtSDKId = Const.China360;                                //奇虎360
			else if (val.contains("80010082") || val.contains("80001006") || val.contains("80010142") || val.contains("80010251")) mExtSDKId = Const.ChinaBaidu; //百度
			else if (val.contains("80001005")){
				mExtSDKId = Const.ChinaAnzhi;                                                              //安智网
			}else if (val.contains("80011044")) mExtSDKId = Const.ChinaUC;                           //UC游戏
			else if (val.contains("80001021")) mExtSDKId = Const.ChinaMi;                            //小米
			else if(val.contains("80010141")) mExtSDKId = Const.ChinaOppo;
			else if(val.contains("10000003")) mExtSDKId = Const.ChinaTencent;
		} catch (NullPointerException e) {
			try {
				Log.e(Const.TAG, "3Failed to load meta-data, NameNotFound: " + e.getMessage());
				mExtSDKId = -1;
			} catch (NullPointerException e2) {
				Log.e(Const.TAG, "4Failed to load meta-data, NullPointer: " + e2.getMessage());
				mExtSDKId = -1;
			}
		}
	}
	
	/**
	 * Stores EGAME_CHANNEL unchanged; a missing key gives 0, a failed package lookup gives
	 * ChinaNull (0), and a missing meta-data bundle gives -1.
	 */
	private void checkChannel() {
		// Check and extract the EGAME_CHANNEL from AndroidManifest.xml
		try {
			ApplicationInfo ai = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			
			mChannelId = ai.metaData.getInt("EGAME_CHANNEL");
			
		} catch (PackageManager.NameNotFoundException e) {
	        Log.e(Const.TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
	        mChannelId = Const.ChinaNull;
	    } catch (NullPointerException e) {
			Log.e(Const.TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
			mChannelId = -1;
	    }
	}

	/**
	 * Reads CHANNEL_NAME, which gives null if the key is absent; its failure branches write
	 * mChannelId, so channelname then keeps its initial empty value.
	 */
	private void checkChannelName() {
		// Check and extract the CHANNEL_NAME from AndroidManifest.xml
		try {
			ApplicationInfo ai = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);

			channelname = ai.metaData.getString("CHANNEL_NAME");

		} catch (PackageManager.NameNotFoundException e) {
			Log.e(Const.TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
			mChannelId = Const.ChinaNull;
		} catch (NullPointerException e) {
			Log.e(Const.TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
			mChannelId = -1;
		}
	}
	
	/**
	 * These getters expose the values cached in onCreate; MainActivity.onCreate copies them into
	 * its own fields.
	 */
	public static int getSimOperatorId() {
		return mSimOperatorId;
	}

	public static int getExtSDKId() {
		return mExtSDKId;
	}

	public static int getChannelId() {
		return mChannelId;
	}
	public static String getChannelname(){return channelname;}
}
