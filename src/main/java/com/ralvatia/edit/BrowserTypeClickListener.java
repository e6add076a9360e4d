/*
 * Filters the function list by the tapped category row: it looks up the FunctionType at that
 * position and refills the browser's visible list with only the functions whose kind equals the
 * type's id.
 */
package com.ralvatia.edit;

import android.view.View;
import android.widget.AdapterView;

class BrowserTypeClickListener implements AdapterView.OnItemClickListener {
	
	final FunctionBrowser browser;

	BrowserTypeClickListener(FunctionBrowser browser) {
		this.browser = browser;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		FunctionType type = (FunctionType) this.browser.types.get(position);
		// The list is cleared and refilled in place, not replaced, because FunctionListAdapter was
		// built on this same list object. Its row count therefore follows the new contents once
		// notifyDataSetChanged runs.
		this.browser.visibleFunctions.clear();
		this.browser.visibleFunctions.addAll(this.browser
				.getFunctionsByType(type.id));
		this.browser.functionAdapter.notifyDataSetChanged();
	}
}
