/*
 * Mirrors typing in the function window's input field into the active token and then asks
 * FunctionApi to refresh the surrounding tokens. Which refresh runs depends on whether the field
 * is now empty.
 */
package com.ralvatia.edit;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
	
	final FunctionWindow window;

	SearchTextWatcher(FunctionWindow window) {
		this.window = window;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// activeView can be null here, for example after setFunction resets it. The text is then
		// not mirrored, but the refresh below still runs with that null view.
		if (this.window.activeView != null) {
			this.window.activeView.setText(s);
		}
		// An empty field triggers updateOperatorViews with the metrics for sizing. Any non-empty
		// text triggers updateSeparators instead.
		if (TextUtils.isEmpty(s)) {
			FunctionApi.updateOperatorViews(this.window.fxViews,
					this.window.activeView, this.window.metrics);
		} else {
			FunctionApi.updateSeparators(this.window.fxViews,
					this.window.activeView);
		}
	}
}
