/*
 * Adapts the 360 pay SDK to InAppBase. init stores the activity, then initialises the SDK with the
 * given app id and key. purchase stores the product in the base fields before paying, so the
 * result callbacks that report to Unity carry that product id.
 */
package com.mellevex.game.inApp;

import android.app.Activity;
import android.content.Context;

import com.channel.qihoo.QihooPay;

/**
 * Wraps the 360 channel pay SDK behind the InAppBase purchase flow and maps its results onto the base
 * success, failure and cancel callbacks.
 */
public class InApp360 extends InAppBase {
	@Override
	public void init(Context appContext, Activity context, String strAppId, String strAppKey) {
		super.init(appContext, context, strAppId, strAppKey);
		QihooPay.init(mContext, strAppId, strAppKey);
	}

	@Override
	public void purchase(String strProductId, String strProductDescription, float fPrice) {
		super.purchase(strProductId, strProductDescription, fPrice);
		QihooPay.pay(mContext, mProductId, mProductDescription, mProductPrice, new QihooPay.PayListener() {
			@Override
			public void onPayResult(String productId, int code) {
				// PAID maps to success and CANCELED to cancel; every other code, including unknown
				// ones, maps to failure, always with an empty error text.
				switch (code) {
					case QihooPay.PAID:
						onPurchaseSuccess();
						break;
					case QihooPay.CANCELED:
						onPurchaseCanceled("");
						break;
					default:
						onPurchaseFailed("");
						break;
				}
			}
		});
	}
}
