package com.tencent.tmgp.thesandbox.wxapi;

import com.tencent.msdk.weixin.BaseWXEntryActivity;

/**
 * 处理微信回调结果的Activity
 */
public class WXEntryActivity extends BaseWXEntryActivity {
}
