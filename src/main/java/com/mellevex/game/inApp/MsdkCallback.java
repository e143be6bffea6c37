/*
 * Receives login, wakeup, share and relation results through the msdk WGPlatformObserver
 * interface. It turns them into calls on MainActivity, static login fields on InAppTencent_WeChat,
 * messages to the Unity object DontDestroy_Qin, and local broadcasts. The constructor sets both
 * static fields, so every callback and sendResult use the activity of the most recently
 * constructed instance.
 */
package com.mellevex.game.inApp;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.mellevex.game.MainActivity;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.CardRet;
import com.tencent.msdk.api.LocationRet;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.remote.api.RelationRet;
import com.unity3d.player.UnityPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MsdkCallback implements WGPlatformObserver{
	/**
	 * Set only by the constructor, so an MsdkCallback must exist before any callback that uses
	 * this field runs.
	 */
	public static MainActivity MidasLoginActivity;
	private static LocalBroadcastManager lbm;
	public static final String LOCAL_ACTION = "com.tencent.tmgp.thesandbox";
	
	public MsdkCallback(Activity activity) {
		MidasLoginActivity = (MainActivity) activity;
		lbm = LocalBroadcastManager.getInstance(MidasLoginActivity.getApplicationContext());
	}
	
	public static void sendResult(String result) {
		// Until the constructor has run, lbm is null and the result is dropped without a
		// broadcast.
		if (null != lbm) {
			Intent intent = new Intent(LOCAL_ACTION);
			intent.putExtra("Result", result);
			Log("send: " + result);
			lbm.sendBroadcast(intent);
		}
	}
	
	public void OnLoginNotify(LoginRet ret) {
		Log("called----------------------inApp");
		Log("ret.flag" + ret.flag);
		Log("OnLoginNotify - user_id=" + ret.user_id);
		Log("OnLoginNotify - open_id=" + ret.open_id);
		Log("OnLoginNotify - platform=" + ret.platform);
		Log("OnLoginNotify - pf=" + ret.pf);
		// 失败的情况依次贯穿到登出
		switch (ret.flag) {
		case 1003:
		case 2002:
			Message("授权失败");
		case -2:
		case 1002:
		case 2000:
		case 2001:
		case 2004:
			Log(ret.desc);
		default:
			MidasLoginActivity.stopWaiting();
			MidasLoginActivity.letUserLogout(); //登陆失败，登出游戏
			break;
		case 0:
			MidasLoginActivity.stopWaiting();
			//  获取open_id和openkey
			InAppTencent_WeChat.openId = ret.open_id;
			InAppTencent_WeChat.pf = ret.pf;
			InAppTencent_WeChat.pfKey = ret.pf_key;
			MidasLoginActivity.platform = ret.platform;

			MidasLoginActivity.letUserLogin();
			break;
		}
	}
	
	void Message(final String news) {
		 // A Toast must be shown on a UI thread, so the call is posted with runOnUiThread.
		 UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
	         @Override
	         public void run() {        	 
           	  Toast.makeText(MidasLoginActivity, news, Toast.LENGTH_SHORT).show();  
	         }
		 });
	}

	@Override
	public void OnWakeupNotify(WakeupRet ret) {
		Log("called");
		Log(ret.toString() + ":flag:" + ret.flag);
		Log(ret.toString() + "desc:" + ret.desc);
		Log(ret.toString() + "platform:" + ret.platform);
		
		MidasLoginActivity.platform = ret.platform;
		
		// Flags 0 and 3004 log in and 3002 does nothing. 3003 stores the platform and sends
		// TencentResult with 5 for WXPLATID or 6 for QQPLATID, and nothing for other platforms.
		// Every remaining flag, 3001 included, logs out.
		if(0 == ret.flag || 3004 ==  ret.flag)
		{
			Log("login success flag:" + ret.flag);
			MidasLoginActivity.letUserLogin();
		}
		else
		{
			if(3002 ==  ret.flag)
			{
			}
			else
			{
				if(ret.flag == 3003){
					InAppTencent_WeChat.platform = ret.platform;
					Log.e("IAP", "diff account ret.platform="+ ret.platform);
					if(ret.platform == WeGame.WXPLATID){
						UnityPlayer.UnitySendMessage("DontDestroy_Qin","TencentResult","5");
					}else if(ret.platform == WeGame.QQPLATID){
						UnityPlayer.UnitySendMessage("DontDestroy_Qin","TencentResult","6");
					}
				}
				else
				{
					if(ret.flag == 3001){
						Log("need login");
						MidasLoginActivity.letUserLogout();
					}
					else
					{
						Log("logout");
						MidasLoginActivity.letUserLogout();
					}
				}
			}
		}
	}

	@Override
	public void OnShareNotify(ShareRet ret) {
		Log("called");
		String result = "";
		// Flags 1001 and 2000 to 2002 send Isbuttonpress with the still empty result, then fall
		// through into default, which sends it again with the failure text. The final result is
		// broadcast in every case.
		switch (ret.flag) {
			case 0:
				result = "Share success\n"  + ret.toString();
				break;
			case 1001:
			case 2000:	
			case 2001:
			case 2002:
				UnityPlayer.UnitySendMessage("DontDestroy_Qin","Isbuttonpress",result);
			default:
				Log(ret.desc);
				result = "Share faild: \n"  + ret.toString();
				UnityPlayer.UnitySendMessage("DontDestroy_Qin","Isbuttonpress",result);
		}
		sendResult(result);
	}	
	
	public void OnLocationGotNotify(LocationRet ret) {
	}

	public void OnAddWXCardNotify(CardRet ret) {
	
	}

	public void OnFeedbackNotify(int code, String message) {
	}

	public void OnRelationNotify(RelationRet relationRet) {
		String result = "";
		switch(relationRet.flag){
		case 0:
			// Only a zero flag updates nikeString, taken from the first person in the list; the
			// result is broadcast either way.
			MainActivity.nikeString = relationRet.persons.get(0).nickName;
			break;
		}
		result = relationRet.toString();
		Log("OnRelationNotify" + result);
		sendResult(result);
	}

	public void OnLocationNotify(RelationRet relationRet) {
	}	
	
	private static void Log(String strMessage) {
		Log.d("IAP", "<MsdkCallback>"	+ strMessage);
	}
	
	@Override
	public String OnCrashExtMessageNotify() {
		Log("OnCrashExtMessageNotify called");
		Date nowTime = new Date();
		SimpleDateFormat sdft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return "new Upload extra crashing message for rqd1.7.8 on "+sdft.format(nowTime);
	}
}
