package com.ralvatia.edit;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Copies the edit box into the selected token as the user types. selectedView may be null.
 */
class TextChangeListener implements TextWatcher {
	final FunctionEditorDialog owner;

	TextChangeListener(FunctionEditorDialog owner) {
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	@Override
	public void onTextChanged(CharSequence text, int arg1, int arg2, int arg3) {
		if (owner.selectedView != null) {
			owner.selectedView.setText(text);
		}
		// Empty text and non-empty text take different layout paths in FunctionApi.
		if (TextUtils.isEmpty(text)) {
			FunctionApi.updateOperatorViews(owner.tokens, owner.selectedView,
					owner.metrics);
		} else {
			FunctionApi.updateSeparators(owner.tokens, owner.selectedView);
		}

	}
}
