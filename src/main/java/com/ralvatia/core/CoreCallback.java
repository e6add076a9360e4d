package com.ralvatia.core;

/**
 * Events from the core, such as a key pressed (action 1) with its key code.
 */
public interface CoreCallback {
	/**
	 * ScriptCore.setCallback hands this to the core.
	 */
	void onServiceEvent(int action, int subEvent);
}
