/*
 * Click handler for script buttons: each click passes the command string given at construction to
 * ScriptCore.runCommand.
 */
package com.ralvatia.ui.window;

import android.view.View;

import com.ralvatia.core.ScriptCore;

class ButtonClickListener implements View.OnClickListener {

	final ActivityWindowManager owner;
	final String command;

	ButtonClickListener(ActivityWindowManager manager, String cmd) {
		this.owner = manager;
		this.command = cmd;
	}

	@Override
	public void onClick(View view) {
		ScriptCore.runCommand(this.command);
	}

}
