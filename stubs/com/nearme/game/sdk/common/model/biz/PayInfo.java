package com.nearme.game.sdk.common.model.biz;

/** Stand-in for the Oppo game centre's order: id, attach, amount in fen and descriptions. */
public class PayInfo {
	public final String orderId;
	public final String attach;
	public final int amount;
	private String productDesc, productName, callbackUrl;

	public PayInfo(String orderId, String attach, int amount) {
		this.orderId = orderId;
		this.attach = attach;
		this.amount = amount;
	}

	public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
	public void setProductName(String productName) { this.productName = productName; }
	public void setCallbackUrl(String callbackUrl) { this.callbackUrl = callbackUrl; }
}
