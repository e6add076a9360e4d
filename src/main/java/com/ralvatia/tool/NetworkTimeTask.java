/*
 * Reads the Date header of a fixed web server into dateHolder[0], then wakes every thread waiting
 * on lock.
 */
package com.ralvatia.tool;

import java.net.HttpURLConnection;
import java.net.URL;

final class NetworkTimeTask implements Runnable {

	final Long[] dateHolder;
	final Object lock;

	NetworkTimeTask(Long[] dateHolder, Object lock) {
		this.dateHolder = dateHolder;
		this.lock = lock;
	}

	@Override
	public void run() {
		try {
			URL url = new URL("http://www.baidu.com");
			HttpURLConnection uc = (HttpURLConnection) url.openConnection();// 生成连接对象
			uc.connect(); // 发出连接
			dateHolder[0] = uc.getDate(); // 取得网站日期时间
			uc.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The notify happens even when the request failed, leaving the slot untouched; getDate
		// gives 0 when the header is absent.
		synchronized (lock) {
			lock.notifyAll();
		}
	}
}
