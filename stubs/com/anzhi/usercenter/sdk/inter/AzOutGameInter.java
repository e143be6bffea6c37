package com.anzhi.usercenter.sdk.inter;

/** Stand-in for the Anzhi user centre's callback AzOutGameInter. */
public interface AzOutGameInter {
	void azOutGameInter();
}
