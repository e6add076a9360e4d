package com.ralvatia.ui.window;

import android.content.DialogInterface;

/**
 * Closes the WindowPlayControl window when its dialog is done.
 */
class PlayControlCancelListener implements DialogInterface.OnCancelListener {
	final WindowPlayControl window;

	PlayControlCancelListener(WindowPlayControl window) {
		this.window = window;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Runs only when the dialog is cancelled, not on a plain dismiss.
		window.i();
	}
}
