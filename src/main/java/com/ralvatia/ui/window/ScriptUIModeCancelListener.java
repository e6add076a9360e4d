package com.ralvatia.ui.window;

import android.content.DialogInterface;

/**
 * Closes the WindowScriptUIMode window when its dialog is done.
 */
class ScriptUIModeCancelListener implements DialogInterface.OnCancelListener {
	final WindowScriptUIMode window;

	ScriptUIModeCancelListener(WindowScriptUIMode window) {
		this.window = window;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Runs only when the dialog is cancelled, not on a plain dismiss.
		window.i();
	}
}
