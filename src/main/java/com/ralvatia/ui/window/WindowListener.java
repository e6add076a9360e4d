package com.ralvatia.ui.window;

/**
 * Told when a script window's start (true) or cancel (false) button is pressed.
 */
public interface WindowListener {
	/**
	 * windowName is the name the window was created with, for example RALVATIA__MAIN__WINDOW.
	 */
	void onAction(String windowName, boolean isStart);
}
