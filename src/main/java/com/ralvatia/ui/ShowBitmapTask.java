/*
 * Task posted to the main handler that decodes the image file at the path and shows it in the
 * shared screenshot dialog, which is obtained with the application context.
 */
package com.ralvatia.ui;

import android.graphics.BitmapFactory;

import com.ralvatia.ui.window.ScreenshotDialog;

class ShowBitmapTask  implements Runnable {
	final ConfigFileListener owner;
	final String path;
	ShowBitmapTask(ConfigFileListener owner, String path){
		this.owner=owner;
		this.path=path;
	}
	@Override
	public void run() {
		ScreenshotDialog dialog = ScreenshotDialog
				.getInstance(owner.activity.getApplicationContext());
		// A file that can't be decoded gives the dialog a null bitmap.
		dialog.setScreenBitmap(BitmapFactory.decodeFile(path));
		dialog.display();
	}

}
