/*
 * A fresh MsdkCallback bound to the current activity is set as MSDK's observer on every share,
 * before the photo is sent.
 */
package com.mellevex.game.inApp;

import com.tencent.msdk.api.WGPlatform;

/**
 * Shares a picture to WeChat through MSDK, to the timeline or to a friend. The result comes back
 * through MsdkCallback.OnShareNotify.
 */
public class InAppWeChatShare extends InAppBase {
	@Override
	public void SharePicture(String imagePath, boolean istimeline) {
		// Set before sending, so the result of this share reaches a callback that holds the
		// current mContext.
		WGPlatform.WGSetObserver(new MsdkCallback(mContext));
		WGPlatform.WGSendToWeixinWithPhoto(istimeline, imagePath);
	}
}
