package com.ralvatia.core;

import com.ralvatia.R;
import com.ralvatia.tool.NativeCallback;
import com.ralvatia.tool.root.RootCallback;

/**
 * The app's answer to the daemon's start result: a denied start tells the user, a granted one
 * shows nothing.
 */
public class DaemonResultCallback implements RootCallback {

	@Override
	public void onRootGranted() {
	}

	@Override
	public void onRootDenied() {
		// Needs AppContext.context, which ScriptCore.init sets before it starts the daemon.
		NativeCallback.toast(AppContext.context.getString(R.string.daemon_denied));
	}
}
