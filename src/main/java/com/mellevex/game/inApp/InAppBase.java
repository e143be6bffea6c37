/*
 * Holds the activity and the product of the purchase in progress, and reports purchase results to
 * Unity. Subclasses call super.init and super.purchase first, because their SDK calls read the
 * mContext and product fields these set. The three result methods send mProductId to the
 * DontDestroy_Qin game object. Every other hook is an empty default.
 */
package com.mellevex.game.inApp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;

import com.unity3d.player.UnityPlayer;

/**
 * Base of every billing, sign-in, share and ad wrapper. MainActivity calls these methods on
 * whichever wrapper it holds; a wrapper overrides only what its SDK does.
 */
public abstract class InAppBase {
	/** Passed to the SDKs that take a debug flag. */
	public static boolean sTestMode = false;

	/**
	 * Set by init and null before it, so subclass SDK calls need init to have run first.
	 */
	protected Activity mContext;
	/**
	 * Overwritten by each purchase, so a result arriving after a later purchase started reports
	 * the later product id.
	 */
	protected String mProductId;
	protected String mProductDescription;
	protected float mProductPrice;

	public void init(Context appContext, Activity context, String strAppId, String strAppKey) {
		mContext = context;
	}

	public void purchase(String strProductId, String strProductDescription, float fPrice) {
		mProductId = strProductId;
		mProductDescription = strProductDescription;
		mProductPrice = fPrice;
	}

	/**
	 * The base always answers true.
	 */
	public boolean isPurchase() {
		return true;
	}

	protected void onPurchaseSuccess() {
		UnityPlayer.UnitySendMessage("DontDestroy_Qin", "PurchaseSuccess", mProductId);
	}

	/**
	 * strError is not forwarded; Unity only receives the product id, here and in
	 * onPurchaseCanceled.
	 */
	protected void onPurchaseFailed(String strError) {
		UnityPlayer.UnitySendMessage("DontDestroy_Qin", "PurchaseFailed", mProductId);
	}

	protected void onPurchaseCanceled(String strError) {
		UnityPlayer.UnitySendMessage("DontDestroy_Qin", "PurchaseCanceled", mProductId);
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}

	public void onRestart() {
	}

	public void onStop() {
	}

	public void onNewIntent(Intent intent) {
	}

	/**
	 * Returns false unless a wrapper overrides it.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	public void attachBaseContext(Context base) {
	}

	public void ExitGame() {
	}

	public void setExtraParam(String strParam, String strValue) {
	}

	public void login(int kind) {
	}

	public void logout() {
	}

	public void letUserLogin() {
	}

	public void letUserLogout() {
	}

	public void showDiffLogin() {
	}

	public void showMessageDialog() {
	}

	public void SharePicture(String imagePath, boolean istimeline) {
	}

	public void show_banner() {
	}

	public void show_insert() {
	}

	public void show_push() {
	}

	public void show_out() {
	}

	public void show_video() {
	}

	public void uploadclick() {
	}
}
