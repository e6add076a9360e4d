/*
 * Runnable that appends the given markup to the activity's output view, wrapped in red font tags
 * and followed by a line break.
 */
package com.ralvatia.ui;

import android.text.Html;

class AppendHtmlRunnable implements Runnable {
	final TestEnvActivity activity;
	final String html;
	AppendHtmlRunnable(TestEnvActivity activity,String html){
		this.activity=activity;
		this.html=html;
	}
	@Override
	public void run() {
		activity.outputView
		.append(Html
				.fromHtml("<font color=red>"
						+ html
						+ "</font><br/>"));
	}

}
