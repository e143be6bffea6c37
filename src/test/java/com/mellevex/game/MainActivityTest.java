/*
 * Covers MainActivity's calls that do not reach a payment or ad SDK. These are the Function
 * queries and the operator and channel parsing done at application start. They also cover the
 * Message toast, the Exchange dialog, and lifecycle calls around init. configure alone reruns the
 * application start for the parsing tests, while start also builds the activity.
 */
package com.mellevex.game;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {
	@Test
	public void functionCallsAnswerOperatorChannelAndSigningKey() {
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		// Set before start, so FunctionS answers the signature exactly as given to Signature here.
		info.signatures = new Signature[] {new Signature("3082abcd")};
		start(80010082, "baidu", null);
		activity.FunctionK("k");
		activity.FunctionC("c");
		activity.FunctionS("s");
		// FunctionK answers 1, the operator a null IMSI gets, and FunctionC answers the
		// CHANNEL_NAME.
		assertEquals(asList("DontDestroy_Qin.k: 1", "DontDestroy_Qin.c: baidu", "DontDestroy_Qin.s: 3082abcd"), messages());
	}

	@Test
	public void imsiPrefixesPickTheOperatorAndAnUnknownSimIsChinaMobile() {
		// Pairs by index: 46000x, 46002x and 46007x give 1; 46001x, 46006x and 46009x give 2;
		// 46003x, 46005x and 20404x give 3; 310260 and null give 1.
		String[] imsis = {"460001", "460021", "460071", "460011", "460061", "460091", "460031", "460051", "204041", "310260", null};
		int[] operators = {1, 1, 1, 2, 2, 2, 3, 3, 3, 1, 1};
		for (int i = 0; i < imsis.length; i++) {
			configure(80010082, "baidu", imsis[i]);
			assertEquals(imsis[i], operators[i], GameSdkApplication.getSimOperatorId());
		}
		// An IMSI that matches no listed prefix still yields operator 1 and leaves this toast as
		// the latest.
		assertEquals("未能识别的手机卡", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void channelIdsMapByFirstMatchingSubstringAndMissingMetaDataIsNone() {
		// 80001006, 80010142 and 80010251 also give ChinaBaidu. 180011046 gives China360 because
		// it contains 80011046: a substring match, not equality.
		int[] channels = {80011046, 80010082, 80001006, 80010142, 80010251, 80001005, 80011044, 80001021, 80010141, 10000003, 180011046};
		int[] sdks = {Const.China360, Const.ChinaBaidu, Const.ChinaBaidu, Const.ChinaBaidu, Const.ChinaBaidu, Const.ChinaAnzhi,
				Const.ChinaUC, Const.ChinaMi, Const.ChinaOppo, Const.ChinaTencent, Const.China360};
		for (int i = 0; i < channels.length; i++) {
			configure(channels[i], "c" + i, null);
			assertEquals(sdks[i], GameSdkApplication.getExtSDKId());
			assertEquals(channels[i], GameSdkApplication.getChannelId());
			assertEquals("c" + i, GameSdkApplication.getChannelname());
		}
		// Without metadata, both the SDK id and the channel id fall back to -1.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
		app.onCreate();
		assertEquals(-1, GameSdkApplication.getExtSDKId());
		assertEquals(-1, GameSdkApplication.getChannelId());
	}

	@Test
	public void messageToastsAndExchangeSendsTheTypedCodeOnlyWhenConfirmed() {
		start(80010082, "baidu", null);
		activity.Message("hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		activity.Exchange();
		EditText code = (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		// Twelve characters are typed, but only the first ten, CODE42CODE, are sent.
		code.setText("CODE42CODE42");
		press(AlertDialog.BUTTON_POSITIVE);
		activity.Exchange();
		// Cancelling sends nothing, so only the confirmed code appears.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(asList("DontDestroy_Qin.ExchangeString: CODE42CODE"), messages());
	}

	@Test
	public void lifecyclePassesToTheWrappersBeforeAndAfterInit() {
		start(80010082, "baidu", null);
		// Lifecycle calls come both before the wrappers are initialised and after; none may throw.
		// A purchase after destroy still answers PurchaseFailed.
		controller.pause().stop().restart().resume();
		activity.InitCarriers("a", "b");
		activity.InitChannel("a", "b");
		controller.newIntent(activity.getIntent()).pause().stop().restart().resume().pause().stop().destroy();
		activity.purchaseProduct("001", "Gold", 6, true);
		assertEquals(asList("DontDestroy_Qin.PurchaseFailed: 001"), messages());
	}
}
