/*
 * Reacts to a state restore by running the service's script again when its action type is ALERT;
 * saving state stores nothing for any type.
 */
package com.ralvatia.ui.window;

import android.os.Bundle;

class WindowCoreStateListener implements WindowStateHandler {
	final WindowCoreService service;

	WindowCoreStateListener(WindowCoreService service) {
		this.service = service;
	}

	@Override
	public void restoreState(Bundle state) {
		switch (service.actionType) {
		case ALERT:
			service.runScript();
			break;
		default:
			break;
		}
	}

	@Override
	public void saveState(Bundle state) {
		switch (service.actionType) {
		default:
			break;
		}
	}
}
