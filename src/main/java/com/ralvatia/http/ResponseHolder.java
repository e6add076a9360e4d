package com.ralvatia.http;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * Holds one request's result for HttpFetcher. Both outcomes mark it done and end in notifyAll on
 * lock, the object the caller waits on.
 */
class ResponseHolder implements ResponseCallback {
	private HttpResponse response;
	private Object lock;
	private String body;
	private Exception error;
	private Thread waiter;
	private boolean done;

	public ResponseHolder(Object lock, Thread waiter) {
		this.lock = lock;
		this.waiter = waiter;
	}

	public String getBody() {
		return body;
	}

	@Override
	public void onError(Exception e) {
		this.error = e;
		synchronized (lock) {
			done = true;
			lock.notifyAll();
		}
	}

	@Override
	public void onResponse(HttpResponse response) {
		this.response = response;
		try {
			// The body is always decoded as UTF-8. A read failure is reported as an error instead.
			this.body = EntityUtils.toString(response.getEntity(), "utf-8");
		} catch (Exception e) {
			onError(e);
			return;
		}
		synchronized (lock) {
			done = true;
			lock.notifyAll();
		}
	}

	public HttpResponse getResponse() {
		return response;
	}

	/** Read under lock: true once either outcome has been recorded. */
	public boolean isDone() {
		return done;
	}

	public Exception getError() {
		return error;
	}

}
