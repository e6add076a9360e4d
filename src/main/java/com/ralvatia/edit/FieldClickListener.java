/*
 * Makes a tapped token in the function window the active one for editing. It first restores the
 * previously active token, then prepares the new one, shows the input and description views, and
 * loads the token's text into the input field.
 */
package com.ralvatia.edit;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

class FieldClickListener implements View.OnClickListener {
	
	final FunctionWindow window;

	FieldClickListener(FunctionWindow window) {
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		if (this.window.activeView != null) {
			ItemTag tag = (ItemTag) this.window.activeView.getTag();
			// Tapping the token that is already active skips the restore step and only sets it up
			// again.
			if (this.window.activeView != v) {
				if (tag.isOperand()) {
					FunctionApi.selectView(this.window.activeView, tag);
				} else {
					FunctionApi.unselectView(this.window.activeView, tag,
							this.window.metrics, true);
				}
			}
		}
		// activeView must be assigned before inputField.setText. SearchTextWatcher fires on that
		// call and writes the text into whatever activeView is at that moment.
		this.window.activeView = ((TextView) v);
		FunctionApi.setupBlankView(this.window.activeView, this.window.metrics);
		this.window.setPreviewVisible(true);
		CharSequence text = this.window.activeView.getText();
		this.window.inputField.setText(text);
		if (!TextUtils.isEmpty(text)) {
			// The cursor is put after the last character, so typing appends to the existing text.
			// An empty or null text leaves the selection alone.
			this.window.inputField.setSelection(text.length());
		}
		this.window.descriptionView.setText(FunctionApi
				.describeTag((ItemTag) this.window.activeView.getTag()));
	}
}
