package com.nearme.game.sdk.common.model.biz;

/** Stand-in for the Oppo game centre's settings. */
public class GameCenterSettings {
	public final boolean debug;
	public final String appKey;
	public final String appSecret;

	/**
	 * This stub ignores portrait and sdkUpdate, unlike the Oppo class, which keeps both settings.
	 */
	public GameCenterSettings(boolean debug, String appKey, String appSecret, boolean portrait, boolean sdkUpdate) {
		this.debug = debug;
		this.appKey = appKey;
		this.appSecret = appSecret;
	}
}
