/*
 * Base dialog fragment that applies the no-title custom style, caches the host activity in
 * onCreate, and holds the script that subclasses read from their arguments.
 */
package com.ralvatia.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.ralvatia.R;
import com.ralvatia.bean.RalvaTia;

public class RalvaTiaFragment extends DialogFragment {
	
	protected RalvaTia script;
	
	protected Activity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.setStyle(STYLE_NO_TITLE, R.style.custom_dialog);
        activity = this.getActivity();
	}
}
