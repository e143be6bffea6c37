package com.anzhi.djpay.sdk.item;

/** Stand-in for the Anzhi pay library's game settings. */
public class CPDJInfo {
	private String appKey, secret, channel;
	private boolean openOfficialLogin;

	public void setOpenOfficialLogin(boolean open) { this.openOfficialLogin = open; }
	public void setAppKey(String appKey) { this.appKey = appKey; }
	public void setSecret(String secret) { this.secret = secret; }
	public void setChannel(String channel) { this.channel = channel; }
}
