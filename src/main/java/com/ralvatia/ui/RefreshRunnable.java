/*
 * Runnable that reloads the main activity's script list when run.
 */
package com.ralvatia.ui;

class RefreshRunnable  implements Runnable {
	final MainActivity activity;
	RefreshRunnable(MainActivity activity){
		this.activity=activity;
	}
	@Override
	public void run() {
		activity.reloadScripts();
		
	}

}
