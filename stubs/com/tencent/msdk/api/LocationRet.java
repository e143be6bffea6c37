package com.tencent.msdk.api;

/** Stand-in for MSDK's location result. */
public class LocationRet {
}
