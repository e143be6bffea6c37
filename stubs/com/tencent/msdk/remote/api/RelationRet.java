package com.tencent.msdk.remote.api;

import java.util.Vector;

/** Stand-in for MSDK's relation result (flag 0: found). */
public class RelationRet {
	public int flag;
	public String desc = "";
	public Vector<PersonInfo> persons = new Vector<PersonInfo>();

	@Override
	public String toString() {
		return "RelationRet flag=" + flag + " persons=" + persons.size() + " desc=" + desc;
	}
}
