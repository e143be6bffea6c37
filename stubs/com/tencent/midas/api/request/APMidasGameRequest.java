package com.tencent.midas.api.request;

/** Stand-in for Midas's game-currency request. */
public class APMidasGameRequest extends APMidasBaseRequest {
}
