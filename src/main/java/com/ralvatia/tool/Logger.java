package com.ralvatia.tool;

import android.util.Log;

/**
 * Writes to Android's log: log() under the app's own tag, logWithTag() under the given one.
 */
public final class Logger {

	public static void log(String message) {
		Log.d("ralvatia", message);
	}
	
	public static void logWithTag(String tag, String message) {
		Log.d(tag, message);
	}
}
