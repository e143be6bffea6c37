/*
 * Connects the AnzhiUserCenter account SDK and the AnzhidjPay payment SDK to the InAppBase
 * purchase flow. init registers this object and the two callback fields with both SDKs. When the
 * user-center init finishes, a login starts, and login and logout results arrive in mCallback,
 * which passes view changes to mHandler. purchase opens a chooser that either pays through
 * AnzhidjPay, whose callback maps result codes to the base success, cancel and failure hooks, or
 * hands the same product to the InAppBase held by MainActivity. ExitGame goes through azoutGame,
 * and azOutGameInter then removes the float icon and finishes the activity.
 */
package com.mellevex.game.inApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.anzhi.djpay.sdk.AnzhidjPay;
import com.anzhi.djpay.sdk.inter.AnzhiDjCallback;
import com.anzhi.djpay.sdk.item.CPDJInfo;
import com.anzhi.usercenter.sdk.AnzhiUserCenter;
import com.anzhi.usercenter.sdk.inter.AnzhiCallback;
import com.anzhi.usercenter.sdk.inter.AzOutGameInter;
import com.anzhi.usercenter.sdk.inter.InitSDKCallback;
import com.anzhi.usercenter.sdk.inter.KeybackCall;
import com.anzhi.usercenter.sdk.inter.UploadScoreCallback;
import com.anzhi.usercenter.sdk.item.CPInfo;
import com.anzhi.usercenter.sdk.item.UserGameInfo;
import com.mellevex.game.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppAnzhi extends InAppBase implements InitSDKCallback,
        AzOutGameInter, KeybackCall,UploadScoreCallback{

	private String loginName;
	private Button mBtnLogin;
	private LinearLayout mControlLayout;
	/**
	 * Fallback store taken from MainActivity in init and used by the SMS button; it stays null
	 * until init runs.
	 */
	private InAppBase mBaseInApp = null;
	private AnzhidjPay mAnzhiCenterPay; //安智的支付接口
	private AnzhiUserCenter mAnzhiCenter; //安智的用户接口
	/**
	 * The same key and secret go into both CPInfo and CPDJInfo, so the account SDK and the payment
	 * SDK are set up with one pair.
	 */
	private String Appkey = "YOUR_APP_KEY";
	private String AppSecret = "YOUR_APP_SECRET";

	@Override
	public void init(Context appContext, Activity context, String strAppId,
			String strAppKey) {
		super.init(appContext, context, strAppId, strAppKey);
		// The cast requires the activity passed to init to be a MainActivity; any other activity
		// throws ClassCastException here.
		mBaseInApp = ((MainActivity) context).getBaseInApp();
		CPInfo info = new CPInfo();
		info.setAppKey(Appkey);
		info.setSecret(AppSecret);
		info.setChannel("AnZhi");
		info.setGameName("永不言弃2");
		info.setGameType(1);
		info.setRank(false);
		info.setBindAccount(true);
		mAnzhiCenter = AnzhiUserCenter.getInstance();
		// This object fills both callback slots because it implements InitSDKCallback and
		// AzOutGameInter, so initSdkCallcack and azOutGameInter are called on it.
		mAnzhiCenter.azinitSDK(mContext, info, this, this); 
		mAnzhiCenter.setKeybackCall(this);
		// mCallback and callback are field initializers, so both already exist when init registers
		// them.
		mAnzhiCenter.setCallback(mCallback);
		mAnzhiCenter.setUploadScoreCallback(this);
		mAnzhiCenter.setActivityOrientation(0);
		CPDJInfo info1 = new CPDJInfo();
		info1.setOpenOfficialLogin(false);
		info1.setAppKey(Appkey);
		info1.setSecret(AppSecret);
		info1.setChannel("AnZhi");
		//消费回调
		mAnzhiCenterPay = AnzhidjPay.getInstance();
		mAnzhiCenterPay.azinitSDK(mContext, info1, callback);
	}
	@Override
	public void purchase(String strProductId, String strProductDescription,
			float fPrice) {
		super.purchase(strProductId, strProductDescription, fPrice);
		// The dialog handlers read the inherited mProductId, mProductDescription and mProductPrice
		// fields, not these arguments.
		purchaseProduct();
	}
	@Override
	public void onPause() {
	}
	@Override
	public void onResume() {
	}
	@Override
	public void onDestroy() {
	}
	
	@Override
	public void ExitGame() {
		// The activity is finished in azOutGameInter, which azinitSDK registered, not here.
		mAnzhiCenter.azoutGame();
	}

	/**
	 * Shows a chooser with three buttons: SDK payment, the MainActivity fallback store, or cancel.
	 * If building the dialog throws, the exception is only printed, so no purchase hook fires for
	 * that call.
	 */
	private void purchaseProduct() {
		try {
			AlertDialog.Builder b = new AlertDialog.Builder(mContext);
			b.setMessage("选择支付方式");
			b.setTitle("提示");
			b.setPositiveButton("安智支付", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The description is passed as both name and item text, and the float price
					// goes through unchanged.
					mAnzhiCenterPay
							.pay(mContext, mProductDescription, mProductPrice, mProductDescription,"dd");
				}
			});
			b.setNeutralButton("短信支付", 
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Null when init has not run, and then the SMS choice does nothing.
							if (mBaseInApp != null) {
								mBaseInApp.purchase(mProductId,
										mProductDescription, mProductPrice);
							}
						}
			});
			b.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			AlertDialog alert = b.create();
			alert.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	AnzhiCallback mCallback = new AnzhiCallback() {

		@Override
		public void onCallback(CPInfo cpInfo, final String result) {

			// Posts to the UI thread so the Toast and the handler messages run there.
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					try {

						JSONObject obj = new JSONObject(result);
						// optString gives an empty string for a missing key, which matches neither
						// branch, so such results are ignored.
						String key = obj.optString("callback_key");

						if ("key_logout".equals(key)) {
							Toast.makeText(mContext, "已退出账户 ！", Toast.LENGTH_SHORT)
									.show();
							// After a logout the login button is shown again and a new login
							// starts at once.
							mHandler.sendEmptyMessage(2);
							mAnzhiCenter.login(mContext, true);
						} else if ("key_login".equals(key)) {
							int code = obj.optInt("code");
							String desc = obj.optString("code_desc");
							loginName = obj.optString("login_name");

							// Code 200 sends message 1, which submits game info and shows the
							// control layout. Any other code shows the toast and sends message 2
							// with code_desc as obj.
							if (code == 200) {
								mHandler.sendEmptyMessage(1);
							} else {
								Toast.makeText(mContext,
										"登录账号与上次不符，请重新登录", Toast.LENGTH_SHORT).show();
								mHandler.obtainMessage(2, desc).sendToTarget();
							}

						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			});

		}
	};

	// 安智支付
	AnzhiDjCallback callback = new AnzhiDjCallback() {
		@Override
		public void onCallback(final int code, final String result) {
			
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Only outer code 0 is parsed, and every other outer code is dropped without a
					// purchase hook.
					switch (code) {
					case 0:
						try {
							JSONObject obj = new JSONObject(result); 
							
							// optInt returns 0 when "code" is missing, so such a result counts as
							// failure. Inner codes other than 1, 3 and 0 fire no hook.
							int paycode = obj.optInt("code");
							
							if (paycode == 1) {// 成功
								onPurchaseSuccess();
							} else if (paycode == 3) {// 取消
								onPurchaseCanceled("");
							} else if (paycode == 0) {// 失败
								onPurchaseFailed("");

							} 

						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					}
				}

			});

		}
	};
	
	/**
	 * Registered through setKeybackCall but does nothing, so the back key has no effect here.
	 */
	public void KeybackCall(String st) {
		
	}
	@Override
	public void azOutGameInter() {
		// The float icon is removed before the activity finishes.
		mAnzhiCenter.removeFloaticon(mContext);
		mContext.finish();
	}
	public void showFloaticon(){
		mAnzhiCenter.showFloaticon();
	}
	@Override
	public void initSdkCallcack() {
		// Login starts only after the SDK reports that init is done.
		mAnzhiCenter.login(mContext, true);
	}
	
	/**
	 * Messages 1, 2 and 5 switch between mBtnLogin and mControlLayout. Any exception is swallowed,
	 * so a failing step leaves the later steps undone.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {

				case 5:
					mBtnLogin.setVisibility(View.VISIBLE);
					mControlLayout.setVisibility(View.GONE);

					break;
				case 1:
					UserGameInfo info = new UserGameInfo();
					info.setAppName("永不言弃2");
					AnzhiUserCenter.getInstance().submitGameInfo(mContext, info);
					mBtnLogin.setVisibility(View.GONE);
					mControlLayout.setVisibility(View.VISIBLE);

					break;

				case 2:
					mBtnLogin.setVisibility(View.VISIBLE);
					mControlLayout.setVisibility(View.GONE);

					break;
				default:
					break;
				}
			} catch (Exception e) {

			}
		}
	};
	@Override
	public void onUploadScoreFinished() {
		// Runs after a score upload completes and shows a short confirmation.
		Toast.makeText(mContext, "上传成功", Toast.LENGTH_SHORT).show();
	}
	
}
