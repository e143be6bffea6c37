package com.tencent.msdk.api;

/** Stand-in for MSDK's token: 1 QQ access, 2 QQ pay, 3 WeChat access, 5 WeChat refresh. */
public class TokenRet {
	public int type;
	public String value;
	public long expiration;

	public TokenRet(int type, String value, long expiration) {
		this.type = type;
		this.value = value;
		this.expiration = expiration;
	}
}
