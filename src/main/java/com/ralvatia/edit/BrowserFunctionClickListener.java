/*
 * Opens the function window for a tapped row of the function list, taking the function from the
 * browser's filtered list at the same position the list view reports.
 */
package com.ralvatia.edit;

import android.view.View;
import android.widget.AdapterView;

class BrowserFunctionClickListener implements AdapterView.OnItemClickListener {
	
	final FunctionBrowser browser;

	BrowserFunctionClickListener(FunctionBrowser browser) {
		this.browser = browser;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// A tap while the window is already showing is ignored, so the function being edited is
		// not replaced. When it is hidden, the window is shown first and then filled by
		// setFunction.
		if (!this.browser.window.isFxVisible()) {
			FunctionInfo fx = (FunctionInfo) this.browser.visibleFunctions
					.get(position);
			this.browser.window.show();
			this.browser.window.setFunction(fx);
		}
	}
}
