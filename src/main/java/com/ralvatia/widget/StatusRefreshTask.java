package com.ralvatia.widget;

import java.util.TimerTask;

import android.os.Handler;

/**
 * Sets the bar's status icon from the script status, on the main thread.
 */
class StatusRefreshTask extends TimerTask {
	final WindowElfView view;
	final Handler handler;

	StatusRefreshTask(WindowElfView view, Handler handler) {
		this.view = view;
		this.handler = handler;
	}

	@Override
	public void run() {
		// The timer fires on its own thread, so the icon update is posted to the handler's thread,
		// where views may be touched.
		handler.post(new Runnable() {
			@Override
			public void run() {
				view.iconState = view.getScriptStatus();
				view.updateStatusIcon();
			}
		});
	}
}
