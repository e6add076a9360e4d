/*
 * Handles a tap on a token: it restores the previous selection's look, makes the tapped view the
 * selection, and loads its text and description into the editor area.
 */
package com.ralvatia.edit;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

class TokenClickListener implements View.OnClickListener {
	final FunctionEditorDialog owner;

	TokenClickListener(FunctionEditorDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.selectedView != null) {
			ItemTag tag = (ItemTag) owner.selectedView.getTag();
			// Tapping the same token again skips the restore step; the view is only set up as
			// blank again.
			if (owner.selectedView != v) {
				if (tag.isOperand()) {
					FunctionApi.selectView(owner.selectedView, tag);
				} else {
					FunctionApi.unselectView(owner.selectedView, tag,
							owner.metrics, true);
				}
			}
		}
		owner.selectedView = ((TextView) v);
		FunctionApi.setupBlankView(owner.selectedView, owner.metrics);
		owner.setEditing(true);
		CharSequence txt = owner.selectedView.getText();
		// Setting the text fires TextChangeListener, which writes the same text back into the
		// selected view.
		owner.editText.setText(txt);
		if (!TextUtils.isEmpty(txt)) {
			// Puts the cursor at the end of the loaded text.
			owner.editText.setSelection(txt.length());
		}
		owner.hintView.setText(FunctionApi.describeTag((ItemTag) owner.selectedView
				.getTag()));

	}
}
