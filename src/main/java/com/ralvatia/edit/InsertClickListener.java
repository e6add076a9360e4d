/*
 * Inserts the code built from the function window's tokens into the editor, then hides the
 * editor's function layout.
 */
package com.ralvatia.edit;

import android.view.View;

class InsertClickListener implements View.OnClickListener {
	
	final FunctionBrowser browser;

	InsertClickListener(FunctionBrowser browser) {
		this.browser = browser;
	}

	@Override
	public void onClick(View v) {
		// The text is read from the window before anything is hidden. FunctionWindow calls this
		// listener first and hides itself afterwards.
		this.browser.editor.insertText(this.browser.window.getFinalFXText());
		this.browser.editor.setFXLayoutVisible(false);
	}
}
