package com.tencent.msdk.consts;

/** Stand-in for MSDK's platforms, by id. */
public enum EPlatform {
	ePlatform_None(0), ePlatform_Weixin(1), ePlatform_QQ(2);

	private final int mId;

	EPlatform(int id) {
		mId = id;
	}

	public int val() {
		return mId;
	}

	public static EPlatform getEnum(int id) {
		for (EPlatform p : values()) {
			if (p.mId == id) {
				return p;
			}
		}
		return ePlatform_None;
	}
}
