package com.tencent.midas.api;

/** Stand-in for Midas's pay answer (payState 0: paid). */
public class APMidasResponse {
	public int payState;
}
