/*
 * Pays through GameCenterSDK single pay and falls back to a carrier store chosen by SIM operator
 * when the SDK asks for carrier billing. init sets up the SDK only in the app's main process, then
 * builds and initialises the fallback InAppBase for the operator id from GameSdkApplication.
 * purchase stores the product through the base class, builds a PayInfo with an integer amount and
 * a time-based order id, and maps the SDK result callbacks to the base success and failure hooks.
 * onCallCarrierPay goes to oppopay, which hands the same product to the fallback on the UI thread.
 */
package com.mellevex.game.inApp;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.mellevex.game.Const;
import com.mellevex.game.GameSdkApplication;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.GameCenterSettings;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.util.AppUtil;
import com.unity3d.player.UnityPlayer;

import java.util.Random;

public class InAppOppo extends InAppBase {

	private InAppBase mInApp;

	@Override
	public void init(Context appContext, Activity context, String strAppId,
			String strAppKey) {
		super.init(appContext, context, strAppId, strAppKey);

		// Runs SDK init only when the current process name equals the package name, so secondary
		// processes of the app skip it.
		if (mContext.getApplication().getApplicationInfo().packageName
				.equals(AppUtil.getCurrentProcessName(mContext.getApplication()))) {
			String appKey = "YOUR_APP_KEY";
			String appSecret = "YOUR_APP_SECRET";
			GameCenterSettings gameCenterSettings = new GameCenterSettings(
					true, appKey, appSecret, false, false);
			
			GameCenterSDK.init(gameCenterSettings, mContext.getApplication());
		}

		int mSimOperatorId = GameSdkApplication.getSimOperatorId();
		// ChinaNull and ChinaMobile fall through to default, so any other id also gets
		// InAppMobileMarket. mInApp is therefore never null after this switch.
		switch (mSimOperatorId) {
		case Const.ChinaUnicom:
			mInApp = new InAppUnicom();
			break;
		case Const.ChinaTelecom:
			mInApp = new InAppTelecom();
			break;
		case Const.ChinaMi:
			mInApp = new InAppMI();
			break;
		case Const.ChinaNull:
		case Const.ChinaMobile:

		default:
			mInApp = new InAppMobileMarket();
			break;
		}
		mInApp.init(mContext, mContext, "", "");
	}

	@Override
	public void purchase(String strProductId, String strProductDescription,
			float fPrice) {
		super.purchase(strProductId, strProductDescription, fPrice);
		purchaseProduct();
	}

	@Override
	public void onPause() {
		GameCenterSDK.getInstance().onPause();
	}

	@Override
	public void onResume() {
		GameCenterSDK.getInstance().onResume(mContext);
	}

	@Override
	public void onDestroy() {
		
	}

	private void purchaseProduct() {
		// The price is multiplied by 100 and truncated to an int, e.g. 6.0f gives 600.
		int amount = (int) (mProductPrice * 100.0f);

		// Current milliseconds plus a random 0 to 999, e.g. 1700000000000 plus 42 gives
		// "1700000000042".
		String orderId = Long.toString(System.currentTimeMillis()
				+ new Random().nextInt(1000));

		PayInfo payInfo = new PayInfo(orderId, "dd", amount);

		// 提供道具描述信息
		payInfo.setProductDesc(mProductDescription);
		payInfo.setProductName(mProductDescription);
		// 开发者应用服务器回调地址
		payInfo.setCallbackUrl("http://gamecenter.wanyol.com:8080/gamecenter/callback_test_url");
		GameCenterSDK.getInstance()
				.doSinglePay(mContext, payInfo, new SinglePayCallback() {
					@Override
					public void onSuccess(String resultMsg) {
						Toast.makeText(mContext, "支付成功",
								Toast.LENGTH_SHORT).show();
						onPurchaseSuccess();
					}
					@Override
					public void onFailure(String resultMsg, int resultCode) {
						// Every failure reports onPurchaseFailed with the SDK message, whatever
						// resultCode is.
						if (1004 != resultCode) {
							onPurchaseFailed(resultMsg);
						} else {
							onPurchaseFailed(resultMsg);
						}
					}
					@Override
					public void onCallCarrierPay(PayInfo payInfo) {
						// Carrier billing is delegated to the operator store chosen in init.
						oppopay(); 
					}
				});
	}

	@Override
	public void ExitGame() {
		GameCenterSDK.getInstance().onExit(mContext, new GameExitCallback() {
			@Override
			public void exitGame() {
				// Exit runs the SDK cleanup, finishes the activity and then kills the process.
				AppUtil.exitGameProcess(mContext);
				mContext.finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});

	}
	public void oppopay(){
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// The fallback is initialised again before each carrier purchase, on the UI
				// thread, with the product fields stored by the last purchase call.
				InAppBase iap = mInApp;
				if (iap != null) {
					 mInApp.init(mContext, mContext,"","");
					iap.purchase(mProductId,
							mProductDescription, mProductPrice);
				}
			}
		});
	}
}
