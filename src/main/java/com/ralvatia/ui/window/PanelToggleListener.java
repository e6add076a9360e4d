package com.ralvatia.ui.window;

import android.view.View;
import android.widget.CompoundButton;

class PanelToggleListener implements CompoundButton.OnCheckedChangeListener {

	final LoopPanel panel;

	PanelToggleListener(LoopPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Both detail rows follow the loop check box, but only after its first change.
		if (isChecked) {
			panel.optionLayout.setVisibility(View.VISIBLE);
			panel.detailLayout.setVisibility(View.VISIBLE);
		} else {
			panel.optionLayout.setVisibility(View.GONE);
			panel.detailLayout.setVisibility(View.GONE);
		}
	}
}
