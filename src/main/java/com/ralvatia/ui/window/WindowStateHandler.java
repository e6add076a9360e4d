package com.ralvatia.ui.window;

import android.os.Bundle;

/**
 * Told by a floating dialog when it is confirmed (restoreState) or cancelled (saveState).
 */
public interface WindowStateHandler {
	/**
	 * Runs when the dialog is confirmed; state is the dialog's bundle.
	 */
	void restoreState(Bundle state);

	/**
	 * Runs when the dialog is cancelled.
	 */
	void saveState(Bundle state);
}
