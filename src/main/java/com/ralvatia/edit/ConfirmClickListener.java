/*
 * Inserts the text built by the editor dialog through the activity, then hides the tool panel.
 */
package com.ralvatia.edit;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	final FunctionSelector outer;

	ConfirmClickListener(FunctionSelector selector) {
		outer = selector;
	}

	@Override
	public void onClick(View v){
		String expText = outer.editPopup.buildText();
		outer.activity.insertText(expText);
		outer.activity.setToolPanelVisible(false);
	}
}
