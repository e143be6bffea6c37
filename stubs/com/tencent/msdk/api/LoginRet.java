package com.tencent.msdk.api;

import java.util.Vector;

/** Stand-in for MSDK's login record (flag 0: signed in). */
public class LoginRet {
	public int flag = -1;
	public String desc = "";
	public int platform;
	public String open_id = "";
	public String user_id = "";
	public String pf = "";
	public String pf_key = "";
	public Vector<TokenRet> token = new Vector<TokenRet>();
}
