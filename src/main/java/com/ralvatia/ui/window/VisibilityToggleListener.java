package com.ralvatia.ui.window;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Shows the loop count and interval rows of a script dialog while its limit box is checked.
 */
class VisibilityToggleListener implements CompoundButton.OnCheckedChangeListener {
	final ScriptDialog dialog;

	VisibilityToggleListener(ScriptDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// GONE frees the rows' space instead of leaving a gap while the box is unchecked.
		dialog.optionLayout1.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		dialog.optionLayout2.setVisibility(isChecked ? View.VISIBLE : View.GONE);
	}
}
