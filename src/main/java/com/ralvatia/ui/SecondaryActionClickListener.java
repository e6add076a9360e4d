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
		// Hands the second button's click straight to the editor's secondary action.
		activity.editor.performSecondaryAction();
		
	}

}
