/*
 * Button handler that forwards each click to the editing activity's editor; it keeps no state of
 * its own.
 */
package com.ralvatia.ui;

import android.view.View;

/**
 * 按钮功能二点击监听器
 */
class SecondaryActionClickListener implements View.OnClickListener {
	final EditActivity activity;
	SecondaryActionClickListener(EditActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		// Redoes the last undone edit.
		activity.editor.redo();
		
	}

}
