package com.anzhi.usercenter.sdk.inter;

/** Stand-in for the Anzhi user centre's callback UploadScoreCallback. */
public interface UploadScoreCallback {
	void onUploadScoreFinished();
}
