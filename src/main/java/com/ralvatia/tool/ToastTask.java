/*
 * Shows the stored message as a short toast, using AppContext's context, when run.
 */
package com.ralvatia.tool;

import android.widget.Toast;

import com.ralvatia.core.AppContext;

final class ToastTask implements Runnable {

	final String message;
	
	ToastTask(String message) {
		this.message = message;
	}
	
	@Override
	public void run() {
		Toast.makeText(AppContext.context, message, Toast.LENGTH_SHORT).show();
	}
}
