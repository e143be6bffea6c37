package com.anzhi.usercenter.sdk.inter;

import com.anzhi.usercenter.sdk.item.CPInfo;

/** Stand-in for the Anzhi user centre's callback AnzhiCallback. */
public interface AnzhiCallback {
	void onCallback(CPInfo cpInfo, String result);
}
