/*
 * Sends each core report to every registered ConfigCallback. A callback is kept only once however
 * often it registers, and each report walks a copy of the list.
 */
package com.ralvatia.callback;

import java.util.ArrayList;

/**
 * The ConfigCallbacks that the core's reports go to.
 */
public class CallbackRegistry {
	private static ArrayList callbacks = new ArrayList();

	public static void register(ConfigCallback callback) {
		if (!callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public static void deleteConfigFile(String name) {
		// The loop runs over a copy, so a callback that registers another one during a report does
		// not break it.
		for (Object callback : new ArrayList(callbacks)) {
			((ConfigCallback) callback).deleteConfigFile(name);
		}
	}

	public static void showPreview(String path) {
		for (Object callback : new ArrayList(callbacks)) {
			((ConfigCallback) callback).showPreview(path);
		}
	}
}
