package com.ralvatia.ui.window;

import android.content.DialogInterface;

/**
 * Closes the WindowRecordControl window when its dialog is done.
 */
class RecordControlCancelListener implements DialogInterface.OnCancelListener {
	final WindowRecordControl window;

	RecordControlCancelListener(WindowRecordControl window) {
		this.window = window;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Runs only when the dialog is cancelled, not when it is simply dismissed.
		window.i();
	}
}
