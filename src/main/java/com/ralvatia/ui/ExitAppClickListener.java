/*
 * Exit button handler: it shuts down the script core, tells the floating window to exit if one
 * exists, removes the activity from the app's list, then kills the app's own process.
 */
package com.ralvatia.ui;

import android.view.View;

import com.ralvatia.SEApp;
import com.ralvatia.core.ScriptCore;
import com.ralvatia.widget.WindowElfView;

/**
 * 退出按钮
 */
class ExitAppClickListener implements View.OnClickListener {
	final MainActivity activity;
	ExitAppClickListener(MainActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		ScriptCore.shutdown();
		if (WindowElfView.getInstance()!=null) {
			WindowElfView.getInstance().exit(true);
		}
		SEApp.removeActivity(activity.activity);
		// Killing the process is the last step, so every cleanup call above must run before it.
		android.os.Process.killProcess(android.os.Process.myPid());

	}

}
