package com.ralvatia.tool;

/**
 * Both methods ignore their arguments, so nothing is logged.
 */
public final class Logger {

	public static void log(String s) {
	}
	
	public static void logWithTag(String tag, String s) {
	}
}
