package com.tencent.msdk.api;

/** Stand-in for MSDK's share result (flag 0: shared). */
public class ShareRet {
	public int flag;
	public String desc = "";
	public int platform;

	@Override
	public String toString() {
		return "ShareRet flag=" + flag + " platform=" + platform + " desc=" + desc;
	}
}
