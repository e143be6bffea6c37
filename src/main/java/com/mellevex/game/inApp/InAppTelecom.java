/*
 * Adapts the China Telecom pay library to InAppBase. init stores the activity and initialises the
 * library. purchase stores the product first and pays with id and price only. Pause and resume are
 * forwarded to the library, so they only reach it if MainActivity calls these hooks.
 */
package com.mellevex.game.inApp;

import android.app.Activity;
import android.content.Context;

import com.carrier.telecom.TelecomPay;

/**
 * Wraps the China Telecom carrier pay library behind the InAppBase purchase flow and maps its results onto the base
 * success, failure and cancel callbacks.
 */
public class InAppTelecom extends InAppBase {
	@Override
	public void init(Context appContext, Activity context, String strAppId, String strAppKey) {
		super.init(appContext, context, strAppId, strAppKey);
		TelecomPay.init(mContext, strAppId, strAppKey);
	}

	@Override
	public void purchase(String strProductId, String strProductDescription, float fPrice) {
		super.purchase(strProductId, strProductDescription, fPrice);
		TelecomPay.pay(mContext, mProductId, mProductPrice, new TelecomPay.PayListener() {
			@Override
			public void onPayResult(String productId, int code) {
				// PAID maps to success and CANCELED to cancel; every other code maps to failure.
				switch (code) {
					case TelecomPay.PAID:
						onPurchaseSuccess();
						break;
					case TelecomPay.CANCELED:
						onPurchaseCanceled("");
						break;
					default:
						onPurchaseFailed("");
						break;
				}
			}
		});
	}

	/**
	 * Forwards the activity's pause to the library, with the activity set by init.
	 */
	@Override
	public void onPause() {
		TelecomPay.onPause(mContext);
	}

	@Override
	public void onResume() {
		TelecomPay.onResume(mContext);
	}
}
