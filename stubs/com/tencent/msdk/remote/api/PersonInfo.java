package com.tencent.msdk.remote.api;

/** Stand-in for MSDK's friend record. */
public class PersonInfo {
	public String nickName = "";
}
