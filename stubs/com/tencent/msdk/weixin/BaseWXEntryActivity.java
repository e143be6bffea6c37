package com.tencent.msdk.weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.msdk.api.WGPlatform;

/** Stand-in for MSDK's WeChat callback activity: hands its intent to the platform and closes. */
public class BaseWXEntryActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WGPlatform.handleCallback(getIntent());
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		WGPlatform.handleCallback(intent);
		finish();
	}
}
