package com.ralvatia.widget;

import android.os.Handler;

import com.ralvatia.core.ScriptCore;

/**
 * Waits off the main thread until the core is ready, then plays on the main thread and lets the
 * play button be tapped again.
 */
class PlayWaitTask implements Runnable {
	final WindowElfView view;
	final Handler handler;

	PlayWaitTask(WindowElfView view, Handler handler) {
		this.view = view;
		this.handler = handler;
	}

	@Override
	public void run() {
		// Checks every 100 ms. An interrupt ends the task without playing.
		while (!ScriptCore.isReady()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return;
			}
		}
		// The view is changed only on the handler's thread, since this loop runs off the main
		// thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				view.playing = false;
				WindowElfView.playScript(view.context);
				view.playButton.setClickable(true);
			}
		});
	}
}
