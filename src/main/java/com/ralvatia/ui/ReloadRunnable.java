/*
 * Runnable that runs the test activity's environment check again.
 */
package com.ralvatia.ui;

class ReloadRunnable implements Runnable {
	final TestEnvActivity activity;
	ReloadRunnable(TestEnvActivity activity){
		this.activity=activity;
	}
	@Override
	public void run() {
		activity.runEnvironmentCheck();
	}

}
