package com.ralvatia.http;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpFetcher {
	public static String charset = "UTF-8";

	private static ExecutorService executor = Executors.newFixedThreadPool(5);

	public static String fetch(String url, Map params) {
		ResponseHolder responseHolder = new ResponseHolder(url,
				Thread.currentThread());
		Thread worker = createWorker(url, params, responseHolder);
		// Starting the worker while holding the url monitor means its notifyAll cannot run before
		// wait releases the lock, so the wakeup is never lost. Another fetch of the same url string
		// notifies the same monitor, so this one waits on until its own request is done.
		synchronized (url) {
			worker.start();
			try {
				while (!responseHolder.isDone()) {
					url.wait();
				}
			} catch (InterruptedException e) {
				throw sneakyThrow(e);
			}
		}
		responseHolder.getResponse();

		Exception ex = responseHolder.getError();
		if (ex != null) {
			// Worker errors, checked ones included, reach the caller unwrapped.
			throw sneakyThrow(ex);
		}
		return responseHolder.getBody();

	}

	private static Thread createWorker(String url, Map params,
			ResponseCallback callback) {
		return new Thread(new HttpGetTask(url, params, callback));
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		throw (T) thrown;
	}
}
