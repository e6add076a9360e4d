package com.ralvatia.ui;

import android.view.View;

/**
 * 编辑界面主按钮监听器
 */
class PrimaryActionClickListener implements View.OnClickListener {
	final EditActivity  activity;
	PrimaryActionClickListener(EditActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		// Undoes the last edit. This listener keeps no state.
		activity.editor.undo();
	}

}
