package com.ralvatia.edit;

import android.view.View;
import android.widget.AdapterView;

class TypeClickListener2 implements AdapterView.OnItemClickListener {
	
	final FunctionBrowser browser;

	TypeClickListener2(FunctionBrowser browser) {
		this.browser = browser;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		FunctionType type = (FunctionType) this.browser.types.get(position);
		// Refill in place, because the adapter holds this list instance. A type with no functions
		// leaves the list empty.
		this.browser.visibleFunctions.clear();
		this.browser.visibleFunctions.addAll(this.browser
				.getFunctionsByType(type.id));
		this.browser.functionAdapter.notifyDataSetChanged();
	}
}
