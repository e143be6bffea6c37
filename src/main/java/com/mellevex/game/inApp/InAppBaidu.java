/*
 * Adapts InAppBase to the DKPlatform SDK, which is used only for init, lifecycle statistics and
 * exit and never sells anything itself. init starts the SDK, and when the init response carries
 * function_code 5001 it chains bdgameInit. purchase stores the product through the base class and
 * forwards it to the InAppBase held by MainActivity, while isPurchase reports false. ExitGame lets
 * the SDK run its exit step, and in that step's response it finishes the activity and kills the
 * process.
 */
package com.mellevex.game.inApp;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.DKPlatformSettings;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.mellevex.game.MainActivity;

import org.json.JSONObject;

public class InAppBaidu extends InAppBase{
    private InAppBase mBaseInApp = null;
	@Override
	public void init(Context appContext, Activity context, String strAppId,
			String strAppKey) {
		super.init(appContext, context, strAppId, strAppKey);
		
		// The cast requires a MainActivity. The fallback store stays null if MainActivity returns
		// none.
		mBaseInApp = ((MainActivity)context).getBaseInApp();
		IDKSDKCallBack initcompletelistener = new IDKSDKCallBack() {

            @Override
            public void onResponse(String response) {
                Log.d("IAP", response);
                try {
                    JSONObject obj = new JSONObject(response);
                    // getInt throws when function_code is missing or not a number. The catch below
                    // absorbs that, so bdgameInit is skipped.
                    int flag = obj.getInt("function_code");
                    if (flag == 5001) { // 百度SDK初始化完成
                    	 Log.e("IAP", "baidu sdk init ok");
                    	 //拼玄网盟初始化
                    	 DKPlatform.getInstance().bdgameInit(mContext, new IDKSDKCallBack() {

							@Override
							public void onResponse(String response) {
								 Log.e("IAP", "pinxuan sdk init ok");
							}
							
						 });
                    	  
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
		//初始化百度SDK
        DKPlatform.getInstance().init(mContext,true, DKPlatformSettings.SdkMode.SDK_BASIC,null,null,initcompletelistener);
	}
	@Override
	public boolean isPurchase() {
		// Always false, whatever the SDK state.
		return false;
	}
	@Override
	public void purchase(String strProductId, String strProductDescription,
			float fPrice) {
		super.purchase(strProductId, strProductDescription, fPrice);
		if (mBaseInApp != null) {
			// Every purchase goes to the MainActivity store, and nothing happens when that store
			// is null.
			mBaseInApp.purchase(mProductId, mProductDescription, mProductPrice);
		}
	}
	@Override
	public void onPause() {
	    // Paired with resumeBaiduMobileStatistic in onResume.
	    DKPlatform.getInstance().pauseBaiduMobileStatistic(mContext);
	}
	@Override
	public void onResume() {
	    DKPlatform.getInstance().resumeBaiduMobileStatistic(mContext);
	}
	@Override
	public void onDestroy() {
	}
	@Override
	public void ExitGame() {

        DKPlatform.getInstance().bdgameExit(mContext, new IDKSDKCallBack() {

            @Override
            public void onResponse(String response) {
            	mContext.finish();
                // Killing the process after finish ends the app at once instead of waiting for the
                // activity to be torn down.
                android.os.Process.killProcess(android.os.Process.myPid());

            }

        });

	}
}
