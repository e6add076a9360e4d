/*
 * Progress bar dialog that passes its content view, the value 0 and a ProgressCancelListener to a
 * KeySettingDialog, in the same way that LoadingDialog passes 1.
 */
package com.ralvatia.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.ralvatia.R;
import com.ralvatia.ui.window.KeySettingDialog;

public class ProgressDialog extends ActivityDialog {

	public ProgressDialog(Activity context) {
		super(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_progress_bar);
		
		new KeySettingDialog(activity,
				getWindow().getDecorView().findViewById(
						android.R.id.content),
						0,
						new ProgressCancelListener(this));
		
	}
}
