package com.ralvatia.core;

/**
 * Told by the core when a recording has ended and waits to be saved.
 */
public interface ScriptCallback {
	/**
	 * Registered through ScriptCore.startRecording.
	 */
	void showSaveRecordWindow(String name);
}
