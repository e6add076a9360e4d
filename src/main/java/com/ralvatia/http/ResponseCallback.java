package com.ralvatia.http;

import org.apache.http.HttpResponse;

/**
 * HttpGetTask calls one of these from its worker thread.
 */
public interface ResponseCallback {
	/**
	 * on response
	 */
	void onResponse(HttpResponse res);

	/**
	 * on error occurred
	 */
	void onError(Exception e);
}
