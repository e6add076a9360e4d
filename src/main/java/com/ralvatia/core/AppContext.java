package com.ralvatia.core;

import android.content.Context;
import android.os.Handler;

/**
 * The application context and a handler of the main thread, both set by ScriptCore.init.
 */
public class AppContext {
	/**
	 * Null until ScriptCore.init. ScriptPaths needs context, and toast needs mainHandler.
	 */
	public static Context context;
	public static Handler mainHandler;
}
