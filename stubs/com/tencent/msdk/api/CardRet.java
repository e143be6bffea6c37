package com.tencent.msdk.api;

/** Stand-in for MSDK's WeChat card result. */
public class CardRet {
}
