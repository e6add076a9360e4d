/*
 * Copies each change in the dialog's edit box into the selected token, then has FunctionApi update
 * the operator views when the text is empty or the separators otherwise.
 */
package com.ralvatia.edit;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class TextChangeListener implements TextWatcher {
	final FunctionEditorDialog owner;

	TextChangeListener(FunctionEditorDialog owner) {
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
		// selectedView is null until a token is clicked; even then, the FunctionApi calls still
		// run with null.
		if (owner.selectedView != null) {
			owner.selectedView.setText(text);
		}
		if (TextUtils.isEmpty(text)) {
			FunctionApi.updateOperatorViews(owner.tokens, owner.selectedView,
					owner.metrics);
		} else {
			FunctionApi.updateSeparators(owner.tokens, owner.selectedView);
		}

	}
}
