/*
 * Dialog that shows the script selection layout and passes its content view and a
 * PopupCancelListener to a ModeSelectDialog, so that a cancel reaches this dialog.
 */
package com.ralvatia.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.ralvatia.R;
import com.ralvatia.ui.window.ModeSelectDialog;

public class PopupDialog extends ActivityDialog {

	public PopupDialog(Activity context) {
		super(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_script_select);
		
		new ModeSelectDialog(activity,
				getWindow().getDecorView().findViewById(
						android.R.id.content),
						new PopupCancelListener(this));
		
	}
}
