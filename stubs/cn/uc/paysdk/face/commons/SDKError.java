package cn.uc.paysdk.face.commons;

/** Stand-in for the UC pay SDK's error: its message. */
public class SDKError {
	private final String mMessage;

	public SDKError(String message) {
		mMessage = message;
	}

	public String getMessage() {
		return mMessage;
	}
}
