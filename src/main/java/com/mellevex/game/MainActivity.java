/*
 * Activity that routes calls to carrier-billing, channel-login, ad and share wrappers, and sends
 * values back to the Unity object DontDestroy_Qin. onCreate copies the carrier, channel-SDK and
 * channel values cached by GameSdkApplication. The Init methods build the matching InAppBase on
 * the UI thread, and later purchase, login, ad and exit calls go to whichever wrapper exists,
 * doing nothing when it's null. Lifecycle callbacks reach only the carrier and channel wrappers,
 * and only after their Init calls have run.
 */
package com.mellevex.game;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.mellevex.game.Show.InAppShowAM;
import com.mellevex.game.Show.InAppShowGDT;
import com.mellevex.game.Show.InAppShowYMAPI;
import com.mellevex.game.inApp.InApp360;
import com.mellevex.game.inApp.InAppAnzhi;
import com.mellevex.game.inApp.InAppBaidu;
import com.mellevex.game.inApp.InAppBase;
import com.mellevex.game.inApp.InAppMI;
import com.mellevex.game.inApp.InAppMobileMarket;
import com.mellevex.game.inApp.InAppOppo;
import com.mellevex.game.inApp.InAppTelecom;
import com.mellevex.game.inApp.InAppTencent_WeChat;
import com.mellevex.game.inApp.InAppUC;
import com.mellevex.game.inApp.InAppUnicom;
import com.mellevex.game.inApp.InAppWeChatShare;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {
	/**
	 * Static reference to the live activity, set in onCreate; wrappers receive it as their
	 * activity, and dialogs and toasts use it as their context.
	 */
	public static MainActivity mContext = null;
	public static int mSimOperatorId = Const.ChinaNull;
	private int mExtSDKId = -1;
	private int mChannelId;
	/**
	 * Carrier billing wrapper, chosen from mSimOperatorId by InitCarriers.
	 */
	private InAppBase mInApp;
	/**
	 * Channel SDK wrapper, chosen from mExtSDKId by InitChannel; it stays null for unmatched
	 * channels, and every login call then does nothing.
	 */
	private InAppBase mInAppExt;
	/**
	 * Ad wrapper chosen by InitAd; each show_ method skips when it's null.
	 */
	private InAppBase mInAppShow;
	private InAppBase mInShare;
	public String msg_string;
	private String ChannelForServer;
	public static String nikeString;
	public int platform;
	public static int msg = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mSimOperatorId = GameSdkApplication.getSimOperatorId();
		mExtSDKId = GameSdkApplication.getExtSDKId();
		mChannelId = GameSdkApplication.getChannelId();
		msg_string = Integer.toString(mChannelId);
		ChannelForServer= GameSdkApplication.getChannelname();
		// For the wxgame channel the channel SDK starts at once, with an empty id and key, instead
		// of waiting for an InitChannel call.
		if("wxgame".equals(ChannelForServer)){
			LogLocal("wxgame Oncreate");
			InitChannel("","");
		}

	}
	/**
	 * FunctionS, FunctionK and FunctionC each send one cached value (signature, carrier code,
	 * channel name) to DontDestroy_Qin, using the given string as the name of the Unity method to
	 * invoke.
	 */
	void FunctionS(String number){
		LogLocal("GameSdkApplication.key="+GameSdkApplication.key+" number="+number);
		UnityPlayer.UnitySendMessage("DontDestroy_Qin", number, GameSdkApplication.key);
	}
	void FunctionK(String number){
		LogLocal("Integer.toString(mSimOperatorId)="+Integer.toString(mSimOperatorId)+" number="+number);
		UnityPlayer.UnitySendMessage("DontDestroy_Qin", number, Integer.toString(mSimOperatorId));
	}
	void FunctionC(String number){
		LogLocal("ChannelForServer="+ChannelForServer+" number="+number);
		UnityPlayer.UnitySendMessage("DontDestroy_Qin", number, ChannelForServer);
	}
	void InitCarriers(String strAppId, String strAppKey) {
		LogLocal("InitCarriers strAppId=" + strAppId + " strAppKey=" + strAppKey + " mSimOperatorId=" + mSimOperatorId);
		final Context applicationContext = getApplication().getApplicationContext();
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Unknown codes, including ChinaNull, fall back to InAppMobileMarket, so mInApp is
				// set whenever this runnable has run.
				switch (mSimOperatorId) {
					case Const.ChinaMobile:
						mInApp = new InAppMobileMarket();
						break;
					case Const.ChinaUnicom:
						mInApp = new InAppUnicom();
						break;
					case Const.ChinaTelecom:
						mInApp = new InAppTelecom();
						break;
					default:
						mInApp = new InAppMobileMarket();
				}
				if (mInApp != null) {
					LogLocal("mInApp.init->" + mSimOperatorId);
					mInApp.init(applicationContext,mContext, strAppId, strAppKey);
				}
			}
		});
	}
	void InitChannel(String strAppId, String strAppKey) {
		LogLocal("InitChannel strAppId=" + strAppId + " strAppKey=" + strAppKey + " mExtSDKId=" + mExtSDKId);
		final Context applicationContext = getApplication().getApplicationContext();

		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// ChinaTencent gets the WeChat wrapper; any other unmatched code leaves mInAppExt
				// unchanged, which is null unless an earlier call set it.
				switch (mExtSDKId) {
					case Const.China360:
						mInAppExt = new InApp360();
						break;
					case Const.ChinaTencent:
						mInAppExt = new InAppTencent_WeChat();
						break;
					case Const.ChinaBaidu:
						mInAppExt = new InAppBaidu();
						break;
					case Const.ChinaMi:
						mInAppExt = new InAppMI();
						break;
					case Const.ChinaUC:
						mInAppExt = new InAppUC();
						break;
					case Const.ChinaAnzhi:
						mInAppExt = new InAppAnzhi();
						break;
					case Const.ChinaOppo:
						mInAppExt = new InAppOppo();
						break;
					default:
						break;
				}
				if (mInAppExt != null) {
					LogLocal("mInAppExt.init->" + mExtSDKId);
					mInAppExt.init(applicationContext,mContext, strAppId, strAppKey);
				}
			}
		});
	}

	void InitAd(String platform) {
		LogLocal("mInAppShow.init1->" + platform);
		final String sp = platform;
		final Context applicationContext = getApplication().getApplicationContext();
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// "1", "2" and "3" select the three ad wrappers; any other string leaves
				// mInAppShow as it was.
				switch (sp) {
					case "1":
						mInAppShow = new InAppShowGDT();
						break;
					case "2":
						mInAppShow = new InAppShowAM();
						break;
					case "3":
						mInAppShow = new InAppShowYMAPI();
						break;
					default:
						break;
				}
				if (mInAppShow != null) {
					LogLocal("mInAppShow.init2->" + sp);
					mInAppShow.init(applicationContext, mContext, "", "");
				}
			}
		});
	}

	/**
	 * Ad calls run on the caller's thread and do nothing until InitAd has chosen a wrapper.
	 */
	void show_banner(){
		if(mInAppShow!=null){
			mInAppShow.show_banner();
		}
	}

	void show_insert(){
		if(mInAppShow!=null){

			mInAppShow.show_insert();
		}
	}
	void show_push(){
		if(mInAppShow!=null){
			mInAppShow.show_push();
		}
	}
	void show_out(){
		if(mInAppShow!=null){
			mInAppShow.show_out();
		}
	}
	void show_video(){
		if(mInAppShow!=null){
			mInAppShow.show_video();
		}
	}
	void uploadclick(){
		if(mInAppShow!=null){
			mInAppShow.uploadclick();
		}
	}
	@Override
	protected void onPause() {
		// Lifecycle events go to the carrier wrapper and then the channel wrapper; the ad and
		// share wrappers receive none of them.
		super.onPause();
		if (mInApp != null) {
			mInApp.onPause();
		}
		if (mInAppExt != null) {
			mInAppExt.onPause();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mInApp != null) {
			mInApp.onResume();
		}
		if (mInAppExt != null) {
			mInAppExt.onResume();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (mInApp != null) {
			mInApp.onRestart();
		}
		if (mInAppExt != null) {
			mInAppExt.onRestart();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mInApp != null) {
			mInApp.onStop();
		}
		if (mInAppExt != null) {
			mInAppExt.onStop();
		}
	}

	@Override
	protected void onDestroy() {
		// Wrappers are torn down before super.onDestroy, while the activity is still fully alive.
		if (mInApp != null) {
			mInApp.onDestroy();
		}
		if (mInAppExt != null) {
			mInAppExt.onDestroy();
		}
		super.onDestroy();
	}

	public int getChannelId() {
		return mChannelId;
	}

	/**
	 * Returns the static activity reference, which is null before the first onCreate.
	 */
	public static Object getInstance() {
		return mContext;
	}

	public InAppBase getBaseInApp(){
		return mInApp;
	}

	void purchaseProduct(final String strProductId, final String strProductDescription, final float fPrice, final boolean isChannelPid) {
		LogLocal("<--purchaseProduct: " + strProductId + ", " + strProductDescription + ", " + fPrice + ", isChannelPid=" + isChannelPid);
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Starts from the carrier wrapper; isChannelPid switches to the channel wrapper
				// only when one exists. For example, with isChannelPid true and no channel SDK,
				// the product is bought through carrier billing.
				InAppBase iap = mInApp;
				if (isChannelPid && (mInAppExt != null)) {
					iap = mInAppExt;
				}
				if (iap != null) {
					iap.purchase(strProductId, strProductDescription, fPrice);
				}
			}
		});
		
	}

	public void Exchange()                                          //兑换中心
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				final EditText inputServer = new EditText(MainActivity.mContext);
				// Input is capped at 10 characters; on confirm the text, even empty, goes to
				// ExchangeString, and cancel sends nothing.
				inputServer.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(10) });
				AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.mContext);
				builder.setTitle("兑换中心").setView(inputServer).setNegativeButton("取消", null);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						String text = inputServer.getText().toString();
						UnityPlayer.UnitySendMessage("DontDestroy_Qin", "ExchangeString", text);
					}
				});
				builder.show();
			}
		});

	}
	
	void ExitGame(boolean isChannelPid) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Chooses the wrapper by the same rule as purchaseProduct.
				InAppBase iap = mInApp;
				if (isChannelPid && (mInAppExt != null)) {
					iap = mInAppExt;
				}
				if (iap != null) {
					iap.ExitGame();
				}
			}
		});
	}

	void Message(final String news){
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MainActivity.mContext, news, Toast.LENGTH_SHORT).show();
			}
		});
	}
    void SharePicture(final String imagePath, final boolean istimeline){

    	// A new share wrapper is built and initialised on every call, and the share runs on the
    	// calling thread rather than being posted to the UI thread.
    	mInShare = new InAppWeChatShare();
		Context applicationContext = getApplication().getApplicationContext();
		mInShare.init(applicationContext,mContext, "", "");
		mInShare.SharePicture(imagePath, istimeline);
    }

	public void letUserLogin()
	{
		// letUserLogin, letUserLogout, TencentLogin and TencentLoginOut call the channel wrapper
		// on the caller's thread, while showDiffLogin and showMessageDialog post to the UI thread.
		if (mInAppExt != null) {
			Log.e(Const.TAG,"letUserLogin");
			mInAppExt.letUserLogin();}

	}
	public void stopWaiting(){

	}

	public void letUserLogout() {
		if (mInAppExt != null) mInAppExt.letUserLogout();
	}

	public void showDiffLogin()
	{

		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Log.e(Const.TAG,"showDiffLogin1");
				if (mInAppExt != null) mInAppExt.showDiffLogin();
			}
		});
	}
	void TencentLogin(int kind)
	{

		if (mInAppExt != null) mInAppExt.login(kind);
	}

	void TencentLoginOut()
	{
		if (mInAppExt != null) mInAppExt.logout();
	}

	void showMessageDialog()
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (mInAppExt != null) mInAppExt.showMessageDialog();
			}
		});
	}


	// Local logging is disabled
	public static void LogLocal(String news) {
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Only the channel wrapper receives new intents.
		if (mInAppExt != null) mInAppExt.onNewIntent(intent);
	}
}
