/*
 * Routes the game's purchase and exit requests through the UC game SDK and pay SDK. init registers
 * callbacks and starts the SDK; purchase turns the inherited product fields into a pay intent and
 * reports the pay result to InAppBase. ExitGame lets the SDK decide whether the activity finishes.
 */
package com.mellevex.game.inApp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.SDKCore;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

public class InAppUC extends InAppBase 
{
	@Override
	public void init( Context appContext, Activity context, String strAppId, String strAppKey )
	{
		super.init( appContext, context, strAppId, strAppKey );
		// Slot 1 receives pay SDK events: errors are shown as a toast, falling back to a generic
		// message when the text is empty, and type 100 shows an initialization toast.
		UCGameSdk.defaultSdk().setCallback(1, new SDKCallbackListener(){

			@Override
			public void onErrorResponse(SDKError error) {
				String errorMsg = error.getMessage();
		        if (TextUtils.isEmpty(errorMsg)) {
		        	errorMsg = "SDK occur error!";
		        }
		        Toast.makeText(mContext, errorMsg, Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccessful(int status, Response response) {
				if (response.getType() == 100) {//初始化成功
					Toast.makeText(mContext, "支付初始化成功!", Toast.LENGTH_LONG).show();
				}else if (response.getType() == 101){//支付成功
					response.setMessage("00");
				}		
			}			
        });
		
		// Slot 0's result is ignored, so a failed SDK init is not reported here.
		UCGameSdk.defaultSdk().setCallback(0, new UCCallbackListener<String>(){
			@Override
			public void callback(int code, String msg) {
				// init result is not handled
			}      	
        });
		
		try {
			Bundle gameParamInfo = new Bundle();
			UCGameSdk.defaultSdk().init( mContext, gameParamInfo );
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void purchase( String strProductId, String strProductDescription, float fPrice )
	{
		super.purchase( strProductId, strProductDescription, fPrice );
		purchaseProduct();
	}

	
	@Override
	public void onPause()
	{
	}
	
	@Override
	public void onResume()
	{
	}
	
	@Override
	public void onDestroy()
	{
	}
	
	@Override
	public void ExitGame() 
	{
		UCGameSdk.defaultSdk().exit(mContext, new UCCallbackListener<String>(){
			@Override
			public void callback(int code, String msg) {
				// Only code 10 finishes the activity; any other code shows a toast and the game
				// keeps running.
				if (10 == code){
					Toast.makeText(mContext, "游戏即将退出：" + msg,Toast.LENGTH_SHORT).show();
                    mContext.finish();
				}else{
					Toast.makeText(mContext, "继续游戏：" + msg, Toast.LENGTH_SHORT).show();
				}
			}			
        });
	}
	
	private void purchaseProduct()
	{
		try
		{
			// The order id is the current time in milliseconds, so two orders placed within the
			// same millisecond share an id.
			String cpOrderId = System.currentTimeMillis() + "";
			String productname = mProductDescription;
			// The cast drops the fraction, so a price of 6.99 is sent as "6".
			String price = String.valueOf((int)mProductPrice);
			
			Intent payIntent = new Intent();
			payIntent.putExtra("cp_order_id", cpOrderId);
			payIntent.putExtra("app_name", "永不言弃2");
			payIntent.putExtra("product_name", productname);
			payIntent.putExtra("order_amount", price);
			payIntent.putExtra("debug_mode", sTestMode);
			payIntent.putExtra("pay_code", mProductId);

			Log.e("IAP", "CP_ORDER_ID:" + cpOrderId
					+ "\nPRODUCT_NAME:" + mProductDescription
					+ "\nPAY_CODE:" + mProductId
					+ "\nprice:" + price);

			SDKCore.pay(mContext, payIntent, new SDKCallbackListener(){
				@Override
				public void onSuccessful(int status, Response response) {	
					// Only type 101 counts as a purchase success; type 100 is only logged, and
					// errors go to onPurchaseFailed with an empty string when the SDK gives no
					// message.
					if (response.getType() == 100) {
						Log.e("IAP", "----------------------------0");
					} else if (response.getType() == 101) {
						onPurchaseSuccess();
						Log.e("IAP", "----------------------------1");
						response.setMessage("00");	
						Log.e("IAP", response.getData());
					}
				}
				@Override
				public void onErrorResponse(SDKError error) {	
					String errorMsg = error.getMessage();
					if (TextUtils.isEmpty(errorMsg)) {
						errorMsg = "";	
					}
					onPurchaseFailed( errorMsg );
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
			onPurchaseFailed( e.toString() );
		}
	}
}
