/*
 * Cancels the wrapped PopupDialog whenever the dialog it is registered with is cancelled.
 */
package com.ralvatia.dialog;

import android.content.DialogInterface;

class PopupCancelListener implements DialogInterface.OnCancelListener {
	
	final PopupDialog dialog;
	
	PopupCancelListener(PopupDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		this.dialog.cancel();
	}
}
