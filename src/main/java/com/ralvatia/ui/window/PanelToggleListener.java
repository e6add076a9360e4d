package com.ralvatia.ui.window;

import android.widget.CompoundButton;

class PanelToggleListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {

	final LoopPanel panel;

	PanelToggleListener(LoopPanel loopToolbar) {
		panel = loopToolbar;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundbutton,
			boolean isChecked) {
		// 0 and 8 are View.VISIBLE and View.GONE. Both detail rows follow the loop check box, but
		// only after its first change.
		if (isChecked) {
			panel.optionLayout.setVisibility(0);
			panel.detailLayout.setVisibility(0);
		} else {
			panel.optionLayout.setVisibility(8);
			panel.detailLayout.setVisibility(8);
		}
	}
}
