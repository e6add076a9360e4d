/*
 * Opens the editor dialog for the tapped function, taken from visibleFunctions by row position;
 * taps are ignored while the dialog is already showing.
 */
package com.ralvatia.edit;

import android.view.View;
import android.widget.AdapterView;

class FunctionClickListener implements AdapterView.OnItemClickListener {
	final FunctionSelector outer;

	FunctionClickListener(FunctionSelector selector) {
		outer = selector;
	}

	@Override
	public void onItemClick(AdapterView parent,View view,int position,long id){
		if (!outer.editPopup.isShowing()) {
			FunctionInfo function = (FunctionInfo) outer.visibleFunctions.get(position);
			outer.editPopup.show();
			outer.editPopup.showFunction(function);
		}
	}
}
