package com.anzhi.usercenter.sdk.inter;

/** Stand-in for the Anzhi user centre's callback KeybackCall. */
public interface KeybackCall {
	void KeybackCall(String st);
}
