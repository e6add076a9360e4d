/*
 * Cancels the wrapped ProgressDialog whenever the dialog it is registered with is cancelled.
 */
package com.ralvatia.dialog;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnCancelListener {
	
	final ProgressDialog dialog;
	
	ProgressCancelListener(ProgressDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		this.dialog.cancel();
	}
}
