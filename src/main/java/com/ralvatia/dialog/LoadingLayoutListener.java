/*
 * Logs the content view's height once the LoadingDialog has been laid out, then unregisters itself
 * so it runs only on the first layout.
 */
package com.ralvatia.dialog;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Log;
import android.view.ViewTreeObserver;

class LoadingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final LoadingDialog dialog;
	
	LoadingLayoutListener(LoadingDialog dialog) {
		this.dialog = dialog;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onGlobalLayout() {
		int screenX = dialog.contentView.getWidth();
		int screenY = dialog.contentView.getHeight();
		Log.i("Window", "--------------------" + "height" + screenY);
		// 移除监视
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			dialog.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		} else {
			dialog.contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
	}
}
