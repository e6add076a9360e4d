/*
 * Runnable that decodes the image file at path and shows it in the shared ScreenshotDialog,
 * reaching the application context through the owner's service.
 */
package com.ralvatia.ui.window;

import android.graphics.BitmapFactory;

class BitmapTask implements Runnable {
	final ConfigCleanupCallback owner;
	
	final String path;

	BitmapTask(ConfigCleanupCallback owner, String path) {
		this.owner = owner;
		this.path = path;
	}

	@Override
	public void run() {
		ScreenshotDialog dialog = ScreenshotDialog
				.getInstance(owner.service.context.getApplicationContext());
		dialog.setScreenBitmap(BitmapFactory.decodeFile(path));
		dialog.display();
	}
}
