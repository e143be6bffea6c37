package com.tencent.midas.api.request;

/** Stand-in for Midas's goods request: the goods token and its type. */
public class APMidasGoodsRequest extends APMidasBaseRequest {
	public int tokenType;
	public String prodcutId;
}
