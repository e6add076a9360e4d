package com.ralvatia.ui.window;

import android.view.View;

import wei.mark.standout.StandOutWindow;

/**
 * Opens the window of a settings row: record key, play key or script UI mode.
 */
class SettingClickListener implements View.OnClickListener {
	final WindowSetting setting;

	SettingClickListener(WindowSetting setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(View v) {
		Class window;
		switch (v.getId()) {
		case com.ralvatia.R.id.set_item_recording_mode:
			window = WindowRecordControl.class;
			break;
		case com.ralvatia.R.id.set_item_playing_mode:
			window = WindowPlayControl.class;
			break;
		// Any other row falls to the script UI mode window, not only the UI mode row.
		default:
			window = WindowScriptUIMode.class;
			break;
		}
		StandOutWindow.a(setting, window);
		StandOutWindow.a(setting, window, 0);
	}
}
