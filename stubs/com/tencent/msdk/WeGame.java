package com.tencent.msdk;

/** Stand-in for MSDK's platform ids. */
public class WeGame {
	public static final int WXPLATID = 1;
	public static final int QQPLATID = 2;
}
