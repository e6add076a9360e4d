/*
 * Dialog with name and description fields, whose confirm button (view id delete) passes both texts
 * to the callback and whose close button dismisses it. The dialog stays open after confirming, so
 * the callback decides whether to dismiss it.
 */
package com.ralvatia.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.ralvatia.R;

public class InputDialog extends ActivityDialog implements
		android.view.View.OnClickListener {

	protected EditText nameInput;
	protected EditText descInput;
	private InputConfirmListener callback;

	public InputDialog(Activity context, InputConfirmListener callback) {
		super(context);
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete:
			callback.onInputConfirmed(this, nameInput.getText().toString(),
					descInput.getText().toString());
			break;
		case R.id.close:
			this.dismiss();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature is requested before super.onCreate and setContentView, since window
		// features must be set before content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_input);

		this.findViewById(R.id.delete).setOnClickListener(this);
		this.findViewById(R.id.close).setOnClickListener(this);

		nameInput = (EditText) this.findViewById(R.id.script_name);
		descInput = (EditText) this.findViewById(R.id.desc);
	}

}
