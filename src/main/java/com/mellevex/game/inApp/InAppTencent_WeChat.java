/*
 * Connects the game's login and purchase calls to Tencent's MSDK (WeChat and QQ login) and Midas
 * payment, and reports results to Unity. init configures MSDK and registers an observer, and the
 * first onResume after that starts an automatic login. letUserLogin reads the stored login record,
 * copies the account's tokens into the static session fields and initializes Midas. purchase
 * builds a goods request from those statics plus a signed product token and launches payment, and
 * MidasPayCallBack passes the outcome to InAppBase. Login outcomes reach the Unity object
 * DontDestroy_Qin as short string codes.
 */
package com.mellevex.game.inApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Menu;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mellevex.game.MainActivity;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.midas.api.request.APMidasGoodsRequest;
import com.tencent.midas.comm.APLog;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.tools.Logger;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class InAppTencent_WeChat extends InAppBase implements IAPMidasPayCallBack { 
	
	private Context context;
	private String LANG = "java"; 
	public static MainActivity instance = null;
	private boolean isFirstLogin = false;
	private ProgressBar progressBar = null;
	private TextView textview = null;
	private Button login_btn_wechat,
			login_btn_mobileqq;
	public LocalBroadcastManager lbm;
	public BroadcastReceiver mReceiver;
	private long pauseTime = 0;
	public int launchType = 0;
	public String zoneId = "";
	public String saveNum = "";
	public String env = "release";
	public String goodsTokenUrl = "";
	public String goodsToken = "";
	public String appmode = "1";
	/**
	 * App credentials handed to MSDK in init; midasAppId also becomes the Midas offer id, and
	 * midasappKey is mixed into the goods token signature.
	 */
	public String qqAppId = "YOUR_QQ_APP_ID";
	public String qqAppKey = "YOUR_QQ_APP_KEY";
	public String wxAppId = "YOUR_WX_APP_ID";
	public String msdkKey = "YOUR_MSDK_KEY";
	public String midasAppId = "YOUR_MIDAS_APP_ID";
	public String midasappKey = "YOUR_MIDAS_APP_KEY";
	/**
	 * Read by showDiffLogin to pick the account-switch branch; no method in this class assigns it.
	 */
	public static int platform;

	public static final int LoginMethod_Visitor = 0;
	public static final int LoginMethod_WeChat = 1;
	public static final int LoginMethod_QQ = 2;
	
	private int mLoginMethod = LoginMethod_Visitor;
	static public String nikeString; 
	static public ProgressDialog mAutoLoginWaitingDlg = null;
	public void stopWaiting(){
	}
	
	/**
	 * Session state shared across instances: letUserLogin fills it from the login record, and
	 * getGoodsOrderFromClient and Visitor_Login copy it into Midas requests, so a purchase carries
	 * whichever account logged in last.
	 */
	static public String offerId = "";//注意登录的游戏id
	static public String sessionId = "";
	static public String sessionType = "";
	static public String userKey = "";
	static public String openId = "";
	static public String pf = "";
	static public String pfKey = "";
	
	@Override
	public void init(Context appContext, Activity context, String strAppId, String strAppKey) {
		super.init(appContext, context, strAppId, strAppKey);

		instance = (MainActivity)context;
		this.context = context;
		if (WGPlatform.IsDifferentActivity(instance)) {
			Logger.d("Warning!Reduplicate game activity was detected.Activity will finish immediately.");
			instance.finish();
		}
		else
		{
          MsdkBaseInfo baseInfo = new MsdkBaseInfo();
          baseInfo.qqAppId = qqAppId;
          baseInfo.qqAppKey = qqAppKey;                                                                                                                  
          baseInfo.wxAppId = wxAppId;
          baseInfo.msdkKey = msdkKey;                                                                                                                  
          baseInfo.offerId = midasAppId;                                                                                                             
          baseInfo.appVersionName = "2.9.1";                                                                                                         
          baseInfo.appVersionCode = 291;  
          
          WGPlatform.Initialized(instance, baseInfo);
      	
          WGPlatform.WGSetPermission(16777215);	
          
        // LANG is private and only ever "java", so the observer is always registered.
        if(LANG.equals( "java")) {
          WGPlatform.WGSetObserver(new MsdkCallback(instance));
        }
           	// An intent that woke the game from the hall is left to MSDK; any other launch intent
           	// goes to handleCallback so a pending login result can still be delivered.
           	if(WGPlatform.wakeUpFromHall(instance.getIntent())){
    			Logger.d("LoginPlatform is Hall");
    			Logger.d(instance.getIntent());
    		}else{
    			Logger.d("LoginPlatform is not Hall");
    			Logger.d(instance.getIntent());
    			WGPlatform.handleCallback(instance.getIntent());
    		}
        	// Consumed by the next onResume, which starts the automatic login once.
        	isFirstLogin = true;                      
		}

	}
	
	@Override
	public void purchase(String strProductId, String strProductDescription, float fPrice) {
		super.purchase(strProductId, strProductDescription, fPrice);
		purchaseProduct_WeChat(); 
	
	}
	
	@Override
	public void login(int kind) {
		switch (kind) {
		case LoginMethod_WeChat:
			WeChat_Login();
			break;
		case LoginMethod_QQ:
			QQ_Login();
			break;
		default:
			Visitor_Login();
			break;
		}
	}
	
	 @Override
	 public void logout() {
		 Tencent_switch_user();
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(WGPlatform.wakeUpFromHall(intent)){
			Logger.d("LoginPlatform is Hall");
		}else{
			Logger.d("LoginPlatform is not Hall");
			WGPlatform.handleCallback(intent);
		}		
	}
	
	@Override
	public void setExtraParam(String strParam, String strValue) {
		if (strParam.contains("LOGIN_METHOD")){
		
			if (strValue.contains("WeChat")){
				mLoginMethod = LoginMethod_WeChat;				
			}else if(strValue.contains("QQ")){
				mLoginMethod = LoginMethod_QQ;
			}else
			{
				mLoginMethod = LoginMethod_Visitor;
			}
		}
	}
	
	
	
	/**
	 * If WeChat is installed and the stored record is already a WeChat login, the record is used
	 * directly; if it is installed but not logged in, MSDK login starts; if it is not installed,
	 * QR-code login starts and Unity is notified.
	 */
	private void WeChat_Login() {
			Log.d("IAP", "WeChat_Login");
			if(WGPlatform.WGIsPlatformInstalled(EPlatform.ePlatform_Weixin)){
				if(getPlatform() ==  EPlatform.ePlatform_Weixin)
				{
					Log.e("IAP","1");
					letUserLogin();
				}else
				{
					Log.e("IAP","2");
					WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
				}
			}else{
				Log.e("IAP","3");
				WGPlatform.WGQrCodeLogin(EPlatform.ePlatform_Weixin);
				UnityPlayer.UnitySendMessage("DontDestroy_Qin", "Isbuttonpress", "");
			}
	}
	
	/**
	 * A login record with flag 0 is treated as valid and mapped to its platform; any other flag
	 * yields ePlatform_None.
	 */
	public EPlatform getPlatform() {
		LoginRet ret = new LoginRet();
		WGPlatform.WGGetLoginRecord(ret);
		return ret.flag == 0 ?EPlatform.getEnum(ret.platform) : EPlatform.ePlatform_None;
	}
	
	private void QQ_Login() {
			WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
	}
	
	private void Visitor_Login() {
			// The request fields are copied from the statics before the assignments below, so
			// those test values only reach requests built later, such as the one in
			// getGoodsOrderFromClient.
			APMidasGoodsRequest goodsRequest = new APMidasGoodsRequest();
			goodsRequest.offerId = this.midasAppId;
			goodsRequest.openId = openId;
			goodsRequest.openKey = userKey;
			goodsRequest.sessionId = sessionId;
			goodsRequest.sessionType = sessionType;
			goodsRequest.zoneId = zoneId;
			goodsRequest.pf = pf;
	        goodsRequest.pfKey = pfKey;
	        goodsRequest.saveValue = "1";
			goodsRequest.acctType = "common";
//微信沙盒环境--------------------------------------------------------------------------------------------------------------
			zoneId = "1";
			sessionId = "hy_gameid";	
			sessionType ="st_dummy";
			pf = "huyu_m-2001-android";
			openId = "uin_20150909";
			userKey ="skey";
			pfKey = "pfKey";
			offerId = "YOUR_TEST_OFFER_ID";
			env = "test";
			
			APMidasPayAPI.init((Activity)this.context, goodsRequest);
			APMidasPayAPI.setEnv(env);
			APMidasPayAPI.setLogEnable(true);
	}

	public void Tencent_Pay() {
		this.getGoodsOrderFromClient();
	}
	
	public void Tencent_switch_user() {
		// Sends code "3" to Unity right after MSDK logout is called.
		WGPlatform.WGLogout();
	    LoginSResult("3");
	}
	
	public static ProgressDialog mProgressDialog;
	
	@Override
	public void onDestroy() {
	}
	
	private void purchaseProduct_WeChat() {
		try {
			this.getGoodsOrderFromClient();
		} catch (Exception e) {
				e.printStackTrace();
		}
	}
	
	/**
	 * 获取游戏币信息
	 */
	private void getGoodsOrderFromClient() {
			Log.e("Unity","getGoodsOrderFromClient");
				APMidasGoodsRequest goodsRequest = new APMidasGoodsRequest();
				goodsRequest.offerId = this.midasAppId;
				goodsRequest.openId = openId;
				goodsRequest.openKey = userKey;
				goodsRequest.sessionId = sessionId;
				goodsRequest.sessionType = sessionType;
				goodsRequest.zoneId = zoneId;
				goodsRequest.pf = pf;
		        goodsRequest.pfKey = pfKey;
		        goodsRequest.saveValue = "1";
				goodsRequest.acctType = "common";
		        goodsRequest.tokenType = 3;
		        APLog.i("登录", "tokenType:" + goodsRequest.tokenType);
				goodsRequest.prodcutId = getGoodsInfo(false);
				APMidasPayAPI.launchPay(instance, goodsRequest, this);
				Log.e("Unity","getGoodsOrderFromClient1");
	}
	
	/**
	 * 构造调起内购的token
	 */
	private String getGoodsInfo(boolean isCanChange) {
		int unitPrice = (int)mProductPrice * 10;
		String goodsName = mProductDescription;
		String goodsDes = mProductDescription;
		String appTransferData = "12346jjjjjjj";
		String appKey = midasappKey;
		String saveNum = "1";
		String productId = mProductId;
		HashMap<String, String> encodeArgs = new HashMap<String, String>(); // 加密map
		/* 构建加密串 */
		String payItem = productId + "*" + unitPrice + "*" + saveNum;
		String appmode = isCanChange ? "2" : "1";
		String goodsMeta = goodsName + "*" + goodsDes;
		/* 排序字符串 */
		String[] strArr = { payItem, appmode, goodsMeta, appTransferData, appKey };
		APLog.i("APGoodsTokenReq", "排序前,payitem:" + strArr[0] + ";"
				+ "appmode:" + strArr[1] + ";" + "goodsmeta:" + strArr[2] + ";"
				+ "appTransferData:" + strArr[3]);
		Arrays.sort(strArr);
		String dataForEncode = strArr[0] + strArr[1] + strArr[2] + strArr[3] + strArr[4];
		encodeArgs.put("payitem", payItem);
		encodeArgs.put("appmode", appmode);
		encodeArgs.put("goodsmeta", goodsMeta);
		encodeArgs.put("app_metadata", appTransferData);
		SHA sha1 = new SHA(); // 采用商家的appkey，通过sha1的加密算法，获得sig的签名
		String strEncode = sha1.Digest(dataForEncode);
		encodeArgs.put("sig", strEncode);
		return mapToString(encodeArgs); // 返回支付token
	}
	
	/**
	 * Joins entries as key=value pairs separated by "&" and drops the trailing "&"; an empty map
	 * returns an empty string. Order follows HashMap iteration, which is unspecified, and values
	 * are appended without URL-encoding.
	 */
	public String mapToString(HashMap<String, String> encodeMap) {
		StringBuffer strBuff = new StringBuffer();
		Set<Map.Entry<String, String>> sets = encodeMap.entrySet();
		for (Map.Entry<String, String> entry : sets) {
			strBuff.append(entry.getKey());
			strBuff.append("=");
			strBuff.append(entry.getValue());
			strBuff.append("&");
		}
		if (strBuff.length() > 0) {
			strBuff.deleteCharAt(strBuff.length() - 1);
		}
		return strBuff.toString();
	}
	
	@Override
	public void onRestart() {
       super.onRestart();
        WGPlatform.onRestart();
	}
	@Override
   public void onPause() {
       Log.e("Max", "MainActivity onPause");

       super.onPause();
       WGPlatform.onPause();

   }
	
	@Override
   public void onResume() {
       Log.e("Max", "MainActivity onResume");

       super.onResume();
       WGPlatform.onResume();
   	// The flag is cleared before calling login, so only the first resume after a successful init
   	// starts the automatic login.
   	if(isFirstLogin)
   	{
   		isFirstLogin = false;
   		WGPlatform.WGLogin(EPlatform.ePlatform_None);
   	}
   }
	 @Override
	 public void onStop() {
	  super.onStop();
	  WGPlatform.onStop();
   }
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void letUserLogin() {
		Log.e("IAP","letUserLogin");
		LoginRet ret = new LoginRet();
	    WGPlatform.WGGetLoginRecord(ret);
	    Logger.d("flag: " + ret.flag);
		Logger.d("platform: " + ret.platform);
		if(ret.flag != 0) {
			Toast.makeText(context, "UserLogin error!!!", Toast.LENGTH_LONG)
					.show();
			Logger.d("UserLogin error!!!");
			letUserLogout();
			LoginSResult("0");
		}else{
			
			if (ret.platform == WeGame.QQPLATID) {
				Log.e("IAP","letUserLogin1");
				String open_id = ret.open_id;
				String pf = ret.pf;
				String pf_key = ret.pf_key;
				String accessToken = open_id;
				String qqPayToken = "";
				for(TokenRet token : ret.token){
					switch (token.type) {
					case 1:
						accessToken = token.value;
						break;
					case 2:
						qqPayToken = token.value;
						break;
					default:
						break;
					}
				}
				userKey = qqPayToken;
				sessionId = "openid";
				sessionType = "kp_actoken";
				openId = open_id;
				// These locals shadow the static fields of the same names, so from here the
				// request reads the local copies, which hold the same values.
				String userId = open_id;
				String userKey = qqPayToken;
				String sessionId = "openid";
				String sessionType = "kp_actoken";
				InAppTencent_WeChat.pf = pf;
				InAppTencent_WeChat.pfKey = pf_key;
				
				zoneId = "1";
				offerId = midasAppId;
				env = "test";
				
				APMidasBaseRequest gameRequest = new APMidasGameRequest();
				
				gameRequest.offerId = offerId;
				gameRequest.openId = userId;
				gameRequest.openKey = userKey;
				gameRequest.sessionId = sessionId;
				gameRequest.sessionType = sessionType;
				gameRequest.pf = pf;
		        gameRequest.pfKey = pf_key;
				
				APMidasPayAPI.init(instance, gameRequest);
				APMidasPayAPI.setEnv(env);
				APMidasPayAPI.setLogEnable(true);
				LoginSResult("1");
				if(isdiff){
					LoginSResult("7");
				}
			}else if(ret.platform == WeGame.WXPLATID){
				Log.e("IAP","letUserLogin2");
				String open_id = ret.open_id;
				String pf = ret.pf;
				String pf_key = ret.pf_key;
				String wxAccessToken = "";
				
				for(TokenRet token : ret.token){
					switch (token.type) {
					case 3:
						wxAccessToken = token.value;
						break;
					default:
						break;
					}
				}
                String userKey = wxAccessToken;
                String sessionId = "hy_gameid";
                String sessionType = "wc_actoken";
				openId = open_id;
				InAppTencent_WeChat.userKey = userKey;
				InAppTencent_WeChat.sessionId = sessionId;
				InAppTencent_WeChat.sessionType = sessionType;
				InAppTencent_WeChat.pf = pf;
				InAppTencent_WeChat.pfKey = pf_key;	
				
				zoneId = "1";
				offerId = midasAppId;
				env = "test";
			
				APMidasPayAPI.init(this.instance);
				APMidasPayAPI.setEnv(env);
				APMidasPayAPI.setLogEnable(true);
				
				LoginSResult("2");
				if(isdiff){
					LoginSResult("7");
				}
			}
			// Sent for every record with flag 0; on a platform that is neither QQ nor WeChat,
			// openId still holds the previous value.
			Acount(openId);
		}
	}


	public void letUserLogout() {
		WGPlatform.WGLogout();
		Log.e("IAP","LetUserLogout");
		}	

	@Override
	public void  showDiffLogin(){

		final int plat  = this.platform; 
		
		AlertDialog.Builder alertBuider = new AlertDialog.Builder( mContext);
		alertBuider.setMessage("你当前拉起的账号与你本地的账号不一致，请选择使用哪个账号登陆：");
		alertBuider.setTitle("异账号提示");
		alertBuider.setPositiveButton("本地账号", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				isdiff = true;
				if(!WGPlatform.WGSwitchUser(false)){
					WGPlatform.WGLogout();
				}
			}
		});
		alertBuider.setNegativeButton("拉起账号", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				isdiff = true;
				if(!WGPlatform.WGSwitchUser(true)){
					Log.e("IAP","!plat="+plat);
					if(plat == WeGame.WXPLATID){
						WGPlatform.WGLogout();
						Log.e("IAP","WECHAT");
						WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
					}else{
						WGPlatform.WGLogout();
					}
				}else{
					Log.e("IAP","plat="+plat);
					if(plat == WeGame.QQPLATID)
					{
					Log.e("IAP","QQ");
					WGPlatform.WGLogout();
					}
				}

			}
		});
		
		AlertDialog b= alertBuider.create();
		
		b.show();

	}
	/**
	 * No method in this class clears it, so every later successful login also sends "7".
	 */
	public boolean isdiff = false;

	public void MidasPayNeedLogin() {
	}

	public void MidasPayCallBack(APMidasResponse response) {
		 // payState 0 counts as success; every other state is reported as a failure with an empty
		 // reason.
		 if(response.payState == 0)
	     {
	            Toast.makeText(instance, "支付成功", Toast.LENGTH_LONG).show();
	            onPurchaseSuccess();
	      }else
	      {
	            Toast.makeText(instance, "支付失败", Toast.LENGTH_LONG).show();
	            onPurchaseFailed("");
	      }
	}
	/**
	 * Both Exception and Error are caught, so a failure in the Unity bridge is printed rather than
	 * propagated to the MSDK or Midas caller.
	 */
	private void LoginSResult(String result){
		Log.e("IAP","LoginSResult"+result);
		try {
			UnityPlayer.UnitySendMessage("DontDestroy_Qin", "TencentResult", result);
		} catch (Exception e) {
			e.printStackTrace();
		}catch (Error e) {
			e.printStackTrace();
		}
	}

	private void Acount(String Acount){
	Log.e("IAP","Acount="+Acount);		
	try {
		UnityPlayer.UnitySendMessage("DontDestroy_Qin", "TencentAcount", Acount);
	} catch (Exception e) {
		e.printStackTrace();
	}catch (Error e) {
		e.printStackTrace();
	}
}
	@Override
	public void showMessageDialog() {
		// Android dialogs must be shown on the UI thread, so the dialog is posted to the main
		// looper and the method works from any calling thread.
		new Handler(context.getMainLooper())//在主线程弹出dailog
        .post(new Runnable() {
			public void run() {
		    	AlertDialog.Builder alertBuider = new AlertDialog.Builder( context);
		    	alertBuider.setMessage("单机游戏，数据无法同步到其他设备；卸载游戏会导致数据丢失。");
	            alertBuider.setPositiveButton("确定", null);                           
	            final AlertDialog alert = alertBuider.create();// 创建AlertDialog对象 
	            alert.show();                                                    
			}
        });
	}
	
}
