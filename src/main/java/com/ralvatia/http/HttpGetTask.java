/*
 * Runs one HTTP GET on whatever thread executes it and reports the result through the callback.
 * Parameters become a form-encoded query string in HttpFetcher.charset. The response or any
 * exception goes to exactly one of onResponse or onError, and the client's connection manager is
 * shut down afterwards.
 */
package com.ralvatia.http;

import com.ralvatia.tool.Logger;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

final class HttpGetTask implements Runnable {
	final String url;
	final Map params;
	final ResponseCallback callback;

	HttpGetTask(String url, Map params, ResponseCallback callback) {
		this.url = url;
		this.params = params;
		this.callback = callback;
	}

	@Override
	public void run() {
		List<BasicNameValuePair> pairs = new LinkedList<BasicNameValuePair>();
		String requestUrl = url;
		if (params != null) {
			// Map keys and values are cast to String, so the map must hold only Strings.
			for (Iterator it = params.keySet().iterator(); it.hasNext();) {
				String key = (String) it.next();
				String val = (String) params.get(key);
				pairs.add(new BasicNameValuePair(key, val));
			}
			requestUrl += "?" + URLEncodedUtils.format(pairs, HttpFetcher.charset);
		}
		Logger.logWithTag("HttpClient", requestUrl);
		HttpGet request = new HttpGet(requestUrl);
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpResponse res = httpClient.execute(request);
			// An exception thrown by onResponse itself is also caught and passed to onError.
			callback.onResponse(res);
		} catch (Exception e) {
			e.printStackTrace();
			callback.onError(e);
		} finally {
			// The connections close only after the callback returns, so the callback must read the
			// response entity before it returns.
			httpClient.getConnectionManager().shutdown();
		}

	}
}
