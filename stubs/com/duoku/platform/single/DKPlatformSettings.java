package com.duoku.platform.single;

/** Stand-in for the Baidu SDK's settings: the SDK modes. */
public class DKPlatformSettings {
	public enum SdkMode {
		SDK_BASIC
	}
}
