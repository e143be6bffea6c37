/*
 * Tests the Tencent channel path. It covers login and logout by method, MsdkCallback's login,
 * wakeup, share and relation notices, Midas payment, the signed goods token, and the account
 * dialogs. Results reach Unity as TencentResult codes and TencentAcount openIds. Share results
 * also go out as local broadcasts carrying a "Result" extra, which broadcasts() collects. Login
 * state lives in static WGPlatform and InAppTencent_WeChat fields, which AppTestBase resets before
 * each test.
 */
package com.mellevex.game;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.mellevex.game.inApp.InAppTencent_WeChat;
import com.mellevex.game.inApp.MsdkCallback;
import com.mellevex.game.inApp.SHA;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.remote.api.PersonInfo;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.tmgp.thesandbox.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TencentTest extends AppTestBase {
	private static final String R = "DontDestroy_Qin.TencentResult: ";
	private static final String ACCOUNT = "DontDestroy_Qin.TencentAcount: ";

	private MainActivity startTencent() {
		// Per MainActivityTest, 10000003 maps to Const.ChinaTencent.
		return start(10000003, "wxgame", null);
	}

	private static boolean signedIn() {
		LoginRet ret = new LoginRet();
		WGPlatform.WGGetLoginRecord(ret);
		// A login record with flag 0 is what these tests treat as signed in.
		return ret.flag == 0;
	}

	private List<String> broadcasts() {
		final List<String> results = new ArrayList<String>();
		// Local broadcasts are delivered on the main looper, so the returned live list fills only
		// after settle.
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				results.add(intent.getStringExtra("Result"));
			}
		}, new IntentFilter(MsdkCallback.LOCAL_ACTION));
		return results;
	}

	@Test
	public void signInByQqWeChatAndVisitorAnswersUnity() {
		startTencent();
		activity.letUserLogin();
		// Asking for login before any Tencent login toasts an error.
		assertEquals("UserLogin error!!!", ShadowToast.getTextOfLatestToast());
		activity.TencentLogin(InAppTencent_WeChat.LoginMethod_QQ);
		settle();
		String qq = InAppTencent_WeChat.openId;
		activity.TencentLoginOut();
		activity.TencentLogin(InAppTencent_WeChat.LoginMethod_WeChat);
		settle();
		String weChat = InAppTencent_WeChat.openId;
		// QQ login yields R0, R1 and the QQ openId. Logout yields R3. WeChat login yields a bare
		// Isbuttonpress, then R2 and the WeChat openId.
		assertEquals(asList(R + "0", R + "1", ACCOUNT + qq, R + "3", "DontDestroy_Qin.Isbuttonpress: ", R + "2", ACCOUNT + weChat), messages());
		activity.TencentLogin(InAppTencent_WeChat.LoginMethod_Visitor);
		// Visitor login sets a fixed openId and session type at once, with no settle.
		assertEquals("uin_20150909", InAppTencent_WeChat.openId);
		assertEquals("st_dummy", InAppTencent_WeChat.sessionType);
	}

	@Test
	public void midasPayAnswersUnpaidUnlessTheTestPays() {
		startTencent();
		activity.TencentLogin(InAppTencent_WeChat.LoginMethod_QQ);
		settle();
		messages().clear();
		activity.purchaseProduct("004", "Gold", 6, true);
		// Unprimed Midas fails with a toast and PurchaseFailed; answerNextPaid makes the next one
		// succeed.
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		APMidasPayAPI.answerNextPaid();
		activity.purchaseProduct("005", "Gold", 6, true);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals(asList("DontDestroy_Qin.PurchaseFailed: 004", "DontDestroy_Qin.PurchaseSuccess: 005"), messages());
	}

	@Test
	public void goodsTokenIsTheSortedStringSignedWithSha1() {
		// Checks SHA.Digest against the SHA-1 of "abc" in lowercase hex.
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", new SHA().Digest("abc"));
		InAppTencent_WeChat tencent = new InAppTencent_WeChat();
		tencent.purchase("004", "Gold", 6.5f);
		// getGoodsInfo is private, so it is called by reflection with false.
		String token = ReflectionHelpers.callInstanceMethod(tencent, "getGoodsInfo", ReflectionHelpers.ClassParameter.from(boolean.class, false));
		List<String> fields = asList(token.split("&"));
		// The fields are joined by &, and containsAll ignores their order. A price of 6.5 appears
		// as 60 in payitem.
		assertEquals(5, fields.size());
		assertTrue(fields.containsAll(asList("payitem=004*60*1", "appmode=1", "goodsmeta=Gold*Gold", "app_metadata=12346jjjjjjj",
				"sig=d05ea266b313a958cdd2ecb3576e0bb59bc857bc")));
	}

	@Test
	public void diffAccountDialogSwitchesOrSignsInAgainAndNoticeShows() {
		startTencent();
		activity.TencentLogin(InAppTencent_WeChat.LoginMethod_QQ);
		settle();
		activity.showDiffLogin();
		assertEquals("异账号提示", shadowOfLatest().getTitle());
		// Positive on the account dialog signs out.
		press(POSITIVE);
		assertTrue(!signedIn());
		WakeupRet wakeup = new WakeupRet();
		// A 3003 wakeup for platform 1 comes before the second dialog; Negative then yields R2, R7
		// and the current openId.
		wakeup.flag = 3003;
		wakeup.platform = 1;
		new MsdkCallback(activity).OnWakeupNotify(wakeup);
		activity.showDiffLogin();
		messages().clear();
		press(NEGATIVE);
		assertEquals(asList(R + "2", R + "7", ACCOUNT + InAppTencent_WeChat.openId), messages());
		activity.showMessageDialog();
		settle();
		assertEquals("单机游戏，数据无法同步到其他设备；卸载游戏会导致数据丢失。", shadowOfLatest().getMessage());
	}

	private static ShadowAlertDialog shadowOfLatest() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void loginAndWakeupNoticesSignInOrOutByFlag() {
		startTencent();
		MsdkCallback callback = new MsdkCallback(activity);
		// Six wakeups give six messages. Flags 0 and 3004 each answer R1 with the account, and the
		// other four notices together yield only R5 then R6.
		int[][] wakeups = {{0, 2}, {3004, 2}, {3003, 1}, {3003, 2}, {3003, 3}, {3002, 2}};
		activity.TencentLogin(InAppTencent_WeChat.LoginMethod_QQ);
		settle();
		messages().clear();
		for (int[] w : wakeups) {
			WakeupRet ret = new WakeupRet();
			ret.flag = w[0];
			ret.platform = w[1];
			callback.OnWakeupNotify(ret);
		}
		String account = ACCOUNT + InAppTencent_WeChat.openId;
		assertEquals(asList(R + "1", account, R + "1", account, R + "5", R + "6"), messages());
		LoginRet ok = new LoginRet();
		ok.flag = 0;
		callback.OnLoginNotify(ok);
		// A login notice with flag 0 appends R1 at index 6.
		assertEquals(R + "1", messages().get(6));
		WakeupRet needLogin = new WakeupRet();
		needLogin.flag = 3001;
		// A 3001 wakeup signs the user out.
		callback.OnWakeupNotify(needLogin);
		assertTrue(!signedIn());
		activity.TencentLogin(InAppTencent_WeChat.LoginMethod_QQ);
		settle();
		LoginRet denied = new LoginRet();
		denied.flag = 1003;
		// Flag 1003 toasts the authorisation failure and leaves the user signed out.
		callback.OnLoginNotify(denied);
		settle();
		assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
		assertTrue(!signedIn());
	}

	@Test
	public void shareAndRelationNoticesReachUnityAndTheLocalBroadcast() {
		startTencent();
		List<String> results = broadcasts();
		MsdkCallback callback = new MsdkCallback(activity);
		// All four notices (three shares and the relation) broadcast a Result, with the success
		// share first. Unity gets a bare Isbuttonpress, then the two failed shares.
		int[] flags = {0, 1001, -1};
		for (int flag : flags) {
			ShareRet ret = new ShareRet();
			ret.flag = flag;
			callback.OnShareNotify(ret);
		}
		RelationRet relation = new RelationRet();
		PersonInfo person = new PersonInfo();
		person.nickName = "Nick";
		relation.persons.add(person);
		callback.OnRelationNotify(relation);
		settle();
		// The relation notice copies the person's nickName into MainActivity.nikeString.
		assertEquals("Nick", MainActivity.nikeString);
		assertEquals(4, results.size());
		assertTrue(results.get(0).startsWith("Share success"));
		String failed = "DontDestroy_Qin.Isbuttonpress: Share faild: \n";
		assertEquals(3, messages().size());
		assertEquals("DontDestroy_Qin.Isbuttonpress: ", messages().get(0));
		assertTrue(messages().get(1).startsWith(failed) && messages().get(2).startsWith(failed));
	}

	@Test
	public void sharePictureAnswersByTheFileOnEveryChannel() {
		int[] channels = {10000003, 80010082};
		// The same share answers are expected on the Tencent channel and on 80010082. An existing
		// file broadcasts success; a missing one sends the failure to Unity.
		for (int channel : channels) {
			start(channel, channel == 10000003 ? "wxgame" : "baidu", null);
			List<String> results = broadcasts();
			activity.SharePicture("stubs/adserver/ad.png", true);
			settle();
			assertTrue(results.get(0).startsWith("Share success"));
			activity.SharePicture("missing.png", false);
			settle();
			assertTrue(messages().get(0).startsWith("DontDestroy_Qin.Isbuttonpress: Share faild: "));
			messages().clear();
		}
	}

	@Test
	public void weChatEntryActivityHandsItsIntentOnAndCloses() {
		// The entry activity has already finished once setup returns.
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
	}
}
