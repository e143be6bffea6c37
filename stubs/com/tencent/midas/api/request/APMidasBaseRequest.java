package com.tencent.midas.api.request;

/** Stand-in for Midas's pay request: the account and zone it pays for. */
public class APMidasBaseRequest {
	public String offerId, openId, openKey, sessionId, sessionType, zoneId, pf, pfKey, saveValue, acctType;
}
