/*
 * Shows the advanced and options panels of a ScriptRunDialog when its checkbox is checked, and
 * hides them so they take no layout space when it is unchecked. It reads both panels directly from
 * the dialog's package fields.
 */
package com.ralvatia.dialog;

import android.view.View;
import android.widget.CompoundButton;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener{
	
	final ScriptRunDialog dialog;
	
	CheckChangeListener(ScriptRunDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if(isChecked) {
			dialog.advancedPanel.setVisibility(View.VISIBLE);
			dialog.optionsPanel.setVisibility(View.VISIBLE);
		} else {
			dialog.advancedPanel.setVisibility(View.GONE);
			dialog.optionsPanel.setVisibility(View.GONE);
		}
	}
	
}
