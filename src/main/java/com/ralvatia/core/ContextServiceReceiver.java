package com.ralvatia.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvatia.tool.root.RootCallback;

/**
 * Receives the daemon's start result and hands it to the callback that ensureDaemon set.
 */
public class ContextServiceReceiver extends BroadcastReceiver {
	private static RootCallback rootCallback;

	public static void setRootCallback(RootCallback callback) {
		rootCallback = callback;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Read once into a local, so that a concurrent setRootCallback cannot change it between
		// the check and the call.
		RootCallback callback = rootCallback;
		if (callback != null) {
			// A missing extra counts as denied. With no callback set, the result is dropped.
			if (intent.getBooleanExtra("granted", false)) {
				callback.onRootGranted();
			} else {
				callback.onRootDenied();
			}
		}
	}
}
