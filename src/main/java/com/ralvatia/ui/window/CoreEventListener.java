/*
 * Turns service key events into script start and stop: only type 1 events count, and which key
 * code is compared depends on whether ScriptCore is running.
 */
package com.ralvatia.ui.window;

import com.ralvatia.core.CoreCallback;
import com.ralvatia.core.ScriptCore;
import com.ralvatia.widget.WindowElfView;

class CoreEventListener implements CoreCallback {

	final WindowCoreService service;

	CoreEventListener(WindowCoreService service) {
		this.service = service;
	}

	@Override
	public void onServiceEvent(int type, int msg) {
		// Example: while idle, a type 1 event whose msg equals startKeyCode starts a script; while
		// running, only a type 1 msg equal to stopKeyCode has an effect.
		if (!ScriptCore.isRunning()) {
			if (com.ralvatia.bean.AppState.startKeyCode == msg && type == 1) {
				// In mode 2 with the elf view visible, the view plays the script instead of
				// ScriptCore.startScript().
				if (ScriptCore.getRunMode() == 2 && WindowElfView.visible) {
					WindowElfView.playScript(service.context.getApplicationContext());
				} else {
					ScriptCore.startScript();
				}
			}
		} else if (com.ralvatia.bean.AppState.stopKeyCode == msg && type == 1) {
			ScriptCore.stopScript();
		}
	}

}
