/*
 * Dialog button handler that dismisses the dialog first and then finishes the editing activity.
 */
package com.ralvatia.ui;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener{
	final EditActivity activity;
	ExitDialogListener(EditActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		 dialog.dismiss();
		 activity.finish();
	}

}
