package com.ralvatia.ui.window;

import android.content.Context;

import com.ralvatia.bean.RalvaTia;
import com.ralvatia.core.ScriptCore;
import com.ralvatia.core.ScriptPaths;

/**
 * UI mode 0: a script's windows as views over the screen, built by the script through a
 * ViewWindowManager.
 */
public class PlayWindow {
	private final Context context;
	private final RalvaTia script;
	private ViewWindowManager manager;
	private boolean opened;

	public PlayWindow(Context context, RalvaTia script) {
		this.context = context;
		this.script = script;
	}

	public void show() {
		manager = new ViewWindowManager(context);
		// The core gets this manager before the main window opens, so the script's window calls
		// reach it.
		ScriptCore.setWindowManager(manager);
		opened = manager.openMainWindow(script, ScriptPaths.getAppDir());
		// Only a window that really opened is marked, and only then does hide send the cancel
		// action.
		if (opened) {
			ScriptCore.markOpened(script.getPath(), script.getType());
		}
	}

	public void hide() {
		if (opened) {
			// Closed as its own cancel closes it, so the next script's window can open.
			manager.onAction("RALVATIA__MAIN__WINDOW", false);
		}
		// manager is null when hide comes before show.
		if (manager != null) {
			manager.removeWindow("RALVATIA__MAIN__WINDOW");
		}
	}
}
