/*
 * When the dialog it is registered with is cancelled, cancels the wrapped LoadingDialog as well.
 */
package com.ralvatia.dialog;

import android.content.DialogInterface;

class LoadingCancelListener implements DialogInterface.OnCancelListener {
	
	final LoadingDialog dialog;
	
	LoadingCancelListener(LoadingDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		this.dialog.cancel();
	}
}
