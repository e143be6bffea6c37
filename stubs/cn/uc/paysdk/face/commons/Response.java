package cn.uc.paysdk.face.commons;

/** Stand-in for the UC pay SDK's answer: its type (100 init, 101 pay), data and reply message. */
public class Response {
	private final int mType;
	private final String mData;
	private String mMessage;

	public Response(int type, String data) {
		mType = type;
		mData = data;
	}

	public int getType() {
		return mType;
	}

	public String getData() {
		return mData;
	}

	public void setMessage(String message) {
		mMessage = message;
	}
}
