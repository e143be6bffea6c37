package com.tencent.msdk.api;

/** Stand-in for MSDK's token: 1 QQ access, 2 QQ pay, 3 WeChat access. */
public class TokenRet {
	public int type;
	public String value;

	public TokenRet(int type, String value) {
		this.type = type;
		this.value = value;
	}
}
