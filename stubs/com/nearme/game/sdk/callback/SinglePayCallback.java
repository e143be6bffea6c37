package com.nearme.game.sdk.callback;

import com.nearme.game.sdk.common.model.biz.PayInfo;

/** Stand-in for the Oppo game centre's pay callback. */
public interface SinglePayCallback {
	void onSuccess(String resultMsg);

	void onFailure(String resultMsg, int resultCode);

	void onCallCarrierPay(PayInfo payInfo);
}
