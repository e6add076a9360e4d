package com.ralvatia.tool;

import android.util.Log;

/**
 * Writes to Android's log: log() under the app's own tag, logWithTag() under the given one.
 */
public final class Logger {

	public static void log(String s) {
		Log.d("ralvatia", s);
	}
	
	public static void logWithTag(String tag, String s) {
		Log.d(tag, s);
	}
}
