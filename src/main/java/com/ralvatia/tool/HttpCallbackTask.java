/*
 * Hands a finished HTTP GET to native code with the owner's callback name, the response status
 * code and the already-read body.
 */
package com.ralvatia.tool;

import com.ralvatia.core.Native;

import org.apache.http.HttpResponse;

class HttpCallbackTask implements Runnable {

	final HttpResponse response;
	final String body;
	final HttpGetTask owner;

	HttpCallbackTask(HttpGetTask owner, HttpResponse response, String body) {
		this.owner = owner;
		this.response = response;
		this.body = body;
	}

	@Override
	public void run() {
		Native.uiHttpCallback(owner.callbackName, response.getStatusLine().getStatusCode(), body);
	}
}
