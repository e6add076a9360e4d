/*
 * Click handler for the settings screen that flips one of the activity's three check boxes, chosen
 * by the id of the clicked row, so tapping a row acts like tapping its box.
 */
package com.ralvatia.ui;

import android.view.View;

import com.ralvatia.R;

class CheckBoxToggleListener implements View.OnClickListener {
	final ApplicationSettingsActivity activity;

	CheckBoxToggleListener(ApplicationSettingsActivity activity) {
		this.activity = activity;
	}

	/**
	 * 设置切换
	 */
	@Override
	public void onClick(View v) {
		// Ids not listed below fall through with no effect. Each box's new state is simply the
		// negation of its current state.
		switch (v.getId()) {
		// 来电防护
		case R.id.incoming_call_protection_action:
			activity.incomingCallBox.setChecked(!activity.incomingCallBox.isChecked());
			break;
		case R.id.incoming_sms_protection_action:
			activity.incomingSmsBox.setChecked(!activity.incomingSmsBox.isChecked());
			break;
		case R.id.equipment_compatibility_action:
			activity.equipmentCompatibilityBox.setChecked(!activity.equipmentCompatibilityBox.isChecked());
			break;
		}
	}
}
