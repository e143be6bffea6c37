/*
 * Checks which Unity message a purchase ends in for each channel and SIM. init starts the app with
 * a channel and IMSI, then runs InitCarriers and InitChannel. buy calls purchaseProduct and
 * settles. Before a buy, a test primes the matching SDK class through its answerNext-style call.
 * The asserted PurchaseSuccess, PurchaseFailed or PurchaseCanceled message carries the product id.
 */
package com.mellevex.game;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import com.anzhi.djpay.sdk.AnzhidjPay;
import com.carrier.mobile.MobilePay;
import com.carrier.telecom.TelecomPay;
import com.channel.qihoo.QihooPay;
import com.channel.xiaomi.MiPay;
import com.nearme.game.sdk.GameCenterSDK;
import com.unicom.dcLoader.Utils;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.paysdk.SDKCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BillingTest extends AppTestBase {
	/**
	 * Per MainActivityTest these prefixes pick operators 1, 2 and 3: 46000, 46001 and 46003.
	 */
	private static final String MOBILE = "460001234567890";
	private static final String UNICOM = "460012345678901";
	private static final String TELECOM = "460031234567890";

	private void init(int channel, String imsi) {
		start(channel, "c", imsi);
		activity.InitCarriers("a", "b");
		activity.InitChannel("a", "b");
		settle();
		// Cleared last so that only the messages of later purchases are counted.
		messages().clear();
	}

	private void buy(String productId, boolean isChannelPid) {
		activity.purchaseProduct(productId, "Gold", 6, isChannelPid);
		settle();
	}

	@Test
	public void defaultBuildAnswersUnpaidAndExitFinishes() {
		activity = start(80010082, "baidu", null);
		// A purchase before InitCarriers and InitChannel sends nothing: the list asserted below
		// holds only 001 and 002.
		buy("000", true);
		init(80010082, null);
		buy("001", true);
		buy("002", false);
		activity.ExitGame(true);
		settle();
		// With no SDK primed, both a channel pid and a carrier pid answer PurchaseFailed.
		assertEquals(asList("DontDestroy_Qin.PurchaseFailed: 001", "DontDestroy_Qin.PurchaseFailed: 002"), messages());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void eachWrapperSendsSuccessWhenItsSdkAnswersPaid() {
		// Columns: channel, IMSI, isChannelPid, and the call that makes that SDK answer paid next.
		// Row i buys "p" + i.
		Object[][] wrappers = {
				{80010082, MOBILE, false, (Runnable) () -> MobilePay.answerNext(MobilePay.PAID)},
				{80010082, UNICOM, false, (Runnable) () -> Utils.answerNext(1)},
				{80010082, TELECOM, false, (Runnable) () -> TelecomPay.answerNext(TelecomPay.PAID)},
				{80010082, TELECOM, true, (Runnable) () -> TelecomPay.answerNext(TelecomPay.PAID)},
				{80011044, MOBILE, true, (Runnable) () -> SDKCore.answerNextSuccess(101)},
				{80010141, MOBILE, true, (Runnable) () -> GameCenterSDK.answerNext(GameCenterSDK.PAID)},
				{80011046, MOBILE, true, (Runnable) () -> QihooPay.answerNext(QihooPay.PAID)},
				{80001021, MOBILE, true, (Runnable) () -> MiPay.answerNext(MiPay.PAID)}};
		for (int i = 0; i < wrappers.length; i++) {
			init((Integer) wrappers[i][0], (String) wrappers[i][1]);
			((Runnable) wrappers[i][3]).run();
			buy("p" + i, (Boolean) wrappers[i][2]);
			// init clears the messages each round, so each row must yield exactly its own success.
			assertEquals("wrapper " + i, asList("DontDestroy_Qin.PurchaseSuccess: p" + i), messages());
		}
	}

	@Test
	public void unicomFlagsMapToSuccessFailureCancelAndOthersAreDropped() {
		init(80010082, UNICOM);
		for (int flag = 1; flag <= 4; flag++) {
			Utils.answerNext(flag);
			buy("f" + flag, false);
		}
		// Flag 1 succeeds, 2 fails and 3 cancels; flag 4 sends nothing, so three messages for four
		// purchases.
		assertEquals(asList("DontDestroy_Qin.PurchaseSuccess: f1", "DontDestroy_Qin.PurchaseFailed: f2",
				"DontDestroy_Qin.PurchaseCanceled: f3"), messages());
	}

	@Test
	public void anzhiChoiceDialogPaysThroughAnzhiOrTheCarrierAndMapsPayCodes() {
		init(80001005, MOBILE);
		// Through the dialog's positive button AnzhidjPay code 1 gives success, 3 canceled and 0
		// failed.
		int[] codes = {1, 3, 0};
		for (int code : codes) {
			AnzhidjPay.answerNext(code);
			buy("a" + code, true);
			press(POSITIVE);
		}
		buy("sms", true);
		// Neutral pays through the carrier of the MOBILE SIM, which is not primed, so "sms" fails.
		// Negative for "none" sends nothing.
		press(NEUTRAL);
		buy("none", true);
		press(NEGATIVE);
		assertEquals(asList("DontDestroy_Qin.PurchaseSuccess: a1", "DontDestroy_Qin.PurchaseCanceled: a3",
				"DontDestroy_Qin.PurchaseFailed: a0", "DontDestroy_Qin.PurchaseFailed: sms"), messages());
		activity.ExitGame(true);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void oppoHandsCarrierPayToTheWrapperOfItsSimAndExitEndsTheProcess() {
		init(80010141, UNICOM);
		// A CARRIER answer hands the purchase to the wrapper of the SIM's operator, here the
		// UNICOM one, primed through Utils to succeed.
		GameCenterSDK.answerNext(GameCenterSDK.CARRIER);
		Utils.answerNext(1);
		buy("o1", true);
		assertEquals(asList("DontDestroy_Qin.PurchaseSuccess: o1"), messages());
		// Clears the record of earlier kills so that wasKilled below only reflects this exit.
		ShadowProcess.clearKilledProcesses();
		activity.ExitGame(true);
		settle();
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void ucShowsItsInitErrorOrTheDefaultPaysOnlyOnAPayAnswerAndExitFinishes() {
		init(80011044, MOBILE);
		assertEquals("支付初始化成功!", ShadowToast.getTextOfLatestToast());
		// Answer 100 sends nothing for u100, while 101 was a success in the wrappers test; the
		// empty list at the end shows that.
		SDKCore.answerNextSuccess(100);
		buy("u100", true);
		// An empty init error shows the default text; a non-empty one is toasted as given.
		UCGameSdk.failNextInit("");
		activity.InitChannel("a", "b");
		assertEquals("SDK occur error!", ShadowToast.getTextOfLatestToast());
		UCGameSdk.failNextInit("no network");
		activity.InitChannel("a", "b");
		assertEquals("no network", ShadowToast.getTextOfLatestToast());
		activity.ExitGame(true);
		assertEquals("游戏即将退出：exit", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		assertEquals(Collections.emptyList(), messages());
	}
}
