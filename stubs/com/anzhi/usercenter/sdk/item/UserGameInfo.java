package com.anzhi.usercenter.sdk.item;

/** Stand-in for the Anzhi user centre's game record. */
public class UserGameInfo {
	private String appName;

	public void setAppName(String appName) { this.appName = appName; }
}
