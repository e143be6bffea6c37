/*
 * Adapts the Xiaomi pay SDK to InAppBase. Unlike the other wrappers, init ignores strAppKey and
 * passes Const.xmKey to the SDK. purchase stores the product first, so the result callbacks report
 * its id to Unity.
 */
package com.mellevex.game.inApp;

import android.app.Activity;
import android.content.Context;

import com.channel.xiaomi.MiPay;
import com.mellevex.game.Const;

/**
 * Wraps the Xiaomi channel pay SDK behind the InAppBase purchase flow and maps its results onto the base
 * success, failure and cancel callbacks.
 */
public class InAppMI extends InAppBase {
	@Override
	public void init(Context appContext, Activity context, String strAppId, String strAppKey) {
		super.init(appContext, context, strAppId, strAppKey);
		// The key comes from Const, not from the caller's strAppKey.
		MiPay.init(mContext, strAppId, Const.xmKey);
	}

	@Override
	public void purchase(String strProductId, String strProductDescription, float fPrice) {
		super.purchase(strProductId, strProductDescription, fPrice);
		MiPay.pay(mContext, mProductId, mProductDescription, mProductPrice, new MiPay.PayListener() {
			@Override
			public void onPayResult(String productId, int code) {
				// PAID maps to success and CANCELED to cancel; any other code maps to failure,
				// with an empty error text.
				switch (code) {
					case MiPay.PAID:
						onPurchaseSuccess();
						break;
					case MiPay.CANCELED:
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
