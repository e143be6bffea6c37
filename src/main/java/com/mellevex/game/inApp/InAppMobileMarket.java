/*
 * Adapts the China Mobile pay library to InAppBase. init stores the activity and initialises the
 * library. purchase stores the product first and pays with id and price only, with no description.
 * Pause and resume are forwarded to the library, so MainActivity must pass its lifecycle on to
 * this wrapper.
 */
package com.mellevex.game.inApp;

import android.app.Activity;
import android.content.Context;

import com.carrier.mobile.MobilePay;

/**
 * Wraps the China Mobile carrier pay library behind the InAppBase purchase flow and maps its results onto the base
 * success, failure and cancel callbacks.
 */
public class InAppMobileMarket extends InAppBase {
	@Override
	public void init(Context appContext, Activity context, String strAppId, String strAppKey) {
		super.init(appContext, context, strAppId, strAppKey);
		MobilePay.init(mContext, strAppId, strAppKey);
	}

	@Override
	public void purchase(String strProductId, String strProductDescription, float fPrice) {
		super.purchase(strProductId, strProductDescription, fPrice);
		MobilePay.pay(mContext, mProductId, mProductPrice, new MobilePay.PayListener() {
			@Override
			public void onPayResult(String productId, int code) {
				// PAID maps to success and CANCELED to cancel; every other code maps to failure.
				switch (code) {
					case MobilePay.PAID:
						onPurchaseSuccess();
						break;
					case MobilePay.CANCELED:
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
		MobilePay.onPause(mContext);
	}

	@Override
	public void onResume() {
		MobilePay.onResume(mContext);
	}
}
