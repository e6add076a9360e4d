/*
 * Loading dialog that shows a fixed layout, passes its content view, the value 1 and a cancel
 * listener to a KeySettingDialog, and watches the content view's first layout pass through
 * LoadingLayoutListener. contentView is package visible so that listener can read its size.
 */
package com.ralvatia.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.ralvatia.R;
import com.ralvatia.ui.window.KeySettingDialog;

public class LoadingDialog extends ActivityDialog {
	
	View contentView; // 对话框的主根视图

	public LoadingDialog(Activity context) {
		super(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_loading);
		
		new KeySettingDialog(activity,
				getWindow().getDecorView().findViewById(
						android.R.id.content),
						1,
						new LoadingCancelListener(this));
		// 获取主根视图并监听其布局完成
		contentView = getWindow()
				.getDecorView()
				.findViewById(android.R.id.content);
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(new LoadingLayoutListener(this));
		
	}
}
