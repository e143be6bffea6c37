package com.tencent.msdk.api;

/** Stand-in for MSDK's observer: the notices the platform sends. */
public interface WGPlatformObserver {
	void OnLoginNotify(LoginRet ret);

	void OnShareNotify(ShareRet ret);

	void OnWakeupNotify(WakeupRet ret);

	String OnCrashExtMessageNotify();
}
