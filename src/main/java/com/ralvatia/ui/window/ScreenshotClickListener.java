/*
 * Dismisses the given ScreenshotDialog whenever its image is tapped, after printing a line to
 * standard output.
 */
package com.ralvatia.ui.window;

import android.view.View;

class ScreenshotClickListener implements View.OnClickListener {

	final ScreenshotDialog dialog;

	ScreenshotClickListener(ScreenshotDialog screenshotdialog) {
		dialog = screenshotdialog;
	}

	@Override
	public void onClick(View view) {
		System.out.println("ivScreen OnClickListener...");
		dialog.dismiss();
	}
}
