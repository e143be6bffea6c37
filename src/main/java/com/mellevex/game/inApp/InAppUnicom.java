/*
 * Routes in-app purchases through the dcLoader Utils singleton. purchase runs the base purchase
 * step, then calls pay with the inherited mProductId and a Paylistener, which turns the result
 * flag into the base success, failure or cancel callbacks. Pause and resume are forwarded to Utils
 * with mContext.
 */
package com.mellevex.game.inApp;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.mellevex.game.MainActivity;
import com.unicom.dcLoader.Utils;

public class InAppUnicom extends InAppBase{
	public void init(Context appContext, Activity context,String strAppId,String strAppKey) 
	{ 
		super.init(appContext, context, strAppId, strAppKey);
	}
	public void purchase(String strProductId,String strProductDescription,float fPrice) 
	{
		super.purchase(strProductId, strProductDescription,fPrice);
		purchaseProduct();
	}
	public void onPause() {
		Utils.getInstances().onPause(mContext);
	}
	
	public void onResume() {
		Utils.getInstances().onResume(mContext);
	}
	
	public void onDestroy() {
	}	
	/**
	 * Flag 1 reports success, 2 reports failure and logs the error, and 3 reports a cancel; any
	 * other flag is ignored, so no base callback runs.
	 */
	private class Paylistener implements Utils.UnipayPayResultListener {
		public void PayResult(String payCode, int flag, int extraFlag, String err)
		{
			switch (flag) 
			{
				case 1:
					onPurchaseSuccess();
					break;
				case 2:
					onPurchaseFailed("");
					Log.e("check", "支付失败:" + err + "arg0=" + payCode+ "arg1=" + flag+ "arg2=" + extraFlag);
					break;
				case 3:
					onPurchaseCanceled("");
					break;
			}
		}
	}
	private void purchaseProduct() 
	{
		MainActivity.LogLocal("InAppUnicom->mProductId=" + mProductId);
		Utils.getInstances ().pay(mContext, mProductId, new Paylistener());
	}
}
