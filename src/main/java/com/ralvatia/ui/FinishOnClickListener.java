/*
 * Click handler that finishes the activity held in the editor's activity field.
 */
package com.ralvatia.ui;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener{
	final EditActivity activity;
	FinishOnClickListener(EditActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		activity.activity.finish();
	}

}
