/*
 * Appends one message to the test screen's output view as green HTML text followed by a line
 * break. It is posted to the UI thread through runOnUiThread.
 */
package com.ralvatia.ui;

import android.text.Html;

class AppendLogRunnable implements Runnable {
	final TestEnvActivity activity;
	final String message;
	
	AppendLogRunnable(TestEnvActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}
	
	@Override
	public void run() {
		// The message is concatenated into the markup as it is, so any HTML tags inside it are
		// rendered rather than shown.
		activity.outputView.append(Html.fromHtml("<font color=green>" + message + "</font><br/>"));							
	}
}
