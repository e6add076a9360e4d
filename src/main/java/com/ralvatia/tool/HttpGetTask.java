/*
 * Performs one HTTP GET with a timeout, reads the body as UTF-8 and reports to native code through
 * a named callback. Success is posted to the main handler as an HttpCallbackTask. Failure is
 * reported directly from the running thread, with status -1 and the exception message after the
 * 异常: prefix.
 */
package com.ralvatia.tool;

import com.ralvatia.core.AppContext;
import com.ralvatia.core.Native;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

final class HttpGetTask implements Runnable {

	final String url;
	final int timeout;
	final String callbackName;
	
	HttpGetTask(String url, int timeout, String callbackName) {
		this.url = url;
		this.timeout = timeout;
		this.callbackName = callbackName;
	}
	
	@Override
	public void run() {
		HttpGet get = new HttpGet(url);

		BasicHttpParams params = new BasicHttpParams();
		// The same timeout, in milliseconds, bounds both connecting and each socket read; 0 means
		// no limit.
		HttpConnectionParams.setConnectionTimeout(params, timeout);
		HttpConnectionParams.setSoTimeout(params, timeout);
		DefaultHttpClient client = new DefaultHttpClient(params);
		HttpResponse response = null;
		try {
			response = client.execute(get);
			System.out.println(response.getStatusLine().getStatusCode());
			String responseText = EntityUtils.toString(response.getEntity(), "utf-8");
			AppContext.mainHandler.post(new HttpCallbackTask(this, response, responseText));
		} catch (Exception e) {
			e.printStackTrace();
			Native.uiHttpCallback(callbackName, -1, "异常:" + e.getMessage());
		} finally {
			// Runs on both success and failure; the body is already copied into a string, so
			// shutting down here does not affect the posted callback's text.
			client.getConnectionManager().shutdown();
		}
	}
}
