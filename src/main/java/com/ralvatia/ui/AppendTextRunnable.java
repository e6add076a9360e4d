/*
 * Runnable that appends the given text and a newline to the activity's output view when run.
 */
package com.ralvatia.ui;

class AppendTextRunnable implements Runnable {
	final TestEnvActivity activity;
	final String text;
	AppendTextRunnable(TestEnvActivity activity,String text){
		this.activity=activity;
		this.text=text;
	}
	@Override
	public void run() {
		activity.outputView.append(text + "\n");
	}

}
