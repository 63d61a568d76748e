package com.lorlator.http;

/**
 * Answer of a request sent with WebApi.startThreadRequest, called on the main thread.
 */
public abstract class CallBackString {
	/** HTTP 200: the body of the answer. */
	public abstract void onResponse(String response);

	/** Any other HTTP status (code, its message), or -1 and the error text when the request failed. */
	public abstract void onFailure(int code, String msg);
}
