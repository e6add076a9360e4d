/*
 * Base dialog that applies the custom dialog style, removes the title bar before the window is
 * created, and keeps the host Activity for subclasses.
 */
package com.ralvatia.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.ralvatia.R;

public class ActivityDialog extends Dialog {
	
	protected Activity activity;
	
	public ActivityDialog(Activity context) {
		this(context, R.style.custom_dialog);
		// Only this constructor sets activity; the theme constructor leaves it null.
		this.activity = context;
	}
	
	public ActivityDialog(Context context, int theme) {
		super(context, theme);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}
}
