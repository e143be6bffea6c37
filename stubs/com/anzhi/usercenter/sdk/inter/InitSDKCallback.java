package com.anzhi.usercenter.sdk.inter;

/** Stand-in for the Anzhi user centre's callback InitSDKCallback. */
public interface InitSDKCallback {
	void initSdkCallcack();
}
