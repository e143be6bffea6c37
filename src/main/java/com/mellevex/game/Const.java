/*
 * Shared constants: a log tag, integer codes for SIM carriers (0–3) that
 * GameSdkApplication.checkSIM assigns and MainActivity.InitCarriers switches on, and integer codes
 * for channel SDKs (4–10) that checkExtSDK assigns and InitChannel switches on. The two ranges
 * don't overlap, so one int can't be read as both kinds. Key and secret strings for channel SDKs
 * follow.
 */
package com.mellevex.game;

public class Const {
    public static final String TAG = "IAP";

    /**
     * Initial value of both mSimOperatorId fields; checkChannel also stores it as the channel id
     * when the package lookup fails.
     */
    public static final int ChinaNull = 0;
    public static final int ChinaMobile = 1;
    public static final int ChinaUnicom = 2;
    public static final int ChinaTelecom = 3;

    public static final int China360 = 4;
    public static final int ChinaBaidu = 5;
    public static final int ChinaMi = 6;
    public static final int ChinaUC = 7;
    public static final int ChinaAnzhi = 8;
    public static final int ChinaOppo = 9;
    public static final int ChinaTencent = 10;

    public static final String xmKey = "YOUR_XIAOMI_APP_KEY";
    public static final String xmSecret = "";


    public static final String oppoKey = "YOUR_OPPO_APP_KEY";
    public static final String oppoSecret = "YOUR_OPPO_APP_SECRET";

    public static final String KtplayKey = "YOUR_KTPLAY_APP_KEY";
    public static final String KtplaySecret = "YOUR_KTPLAY_APP_SECRET";

    public static final String wajukey = "YOUR_WAJU_KEY";

    public static final String AnzhiKey = "YOUR_ANZHI_APP_KEY";
    public static final String AnzhiSecret  = "YOUR_ANZHI_APP_SECRET";

}
