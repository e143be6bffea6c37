package cn.uc.paysdk.face.commons;

/** Stand-in for the UC pay SDK's callback. */
public interface SDKCallbackListener {
	void onSuccessful(int status, Response response);

	void onErrorResponse(SDKError error);
}
