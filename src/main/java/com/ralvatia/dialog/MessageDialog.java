/*
 * Confirmation dialog that shows a message with close and confirm buttons. setMessage must be
 * called before the dialog is first created, since onCreate reads message only once, and an empty
 * message keeps the layout's own text.
 */
package com.ralvatia.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvatia.R;

public class MessageDialog extends ActivityDialog implements android.view.View.OnClickListener {
	
	private TextView messageView;

	public MessageDialog(Activity context) {
		super(context);
	}
	
	private View.OnClickListener confirmListener;
	
	private String message;

	public void setConfirmListener(View.OnClickListener confirmListener) {
		this.confirmListener = confirmListener;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	@Override
	public void onClick(View v) {
		// Either button dismisses; only the confirm button then runs confirmListener, which
		// receives null instead of the clicked view.
		this.dismiss();
		if (confirmListener != null && v.getId() == R.id.confirm) {
			confirmListener.onClick(null);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_confirm_delete);
		
		this.findViewById(R.id.close).setOnClickListener(this);
		this.findViewById(R.id.confirm).setOnClickListener(this);
		
		messageView = (TextView) this.findViewById(R.id.script_name);
		if (! TextUtils.isEmpty(message)) {
			messageView.setText(message);
		}
	}

}
