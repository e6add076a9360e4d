/*
 * Overlay window that shows a bitmap on a translucent dark background; a single instance is
 * created on first request and shared, and tapping the image dismisses it.
 */
package com.ralvatia.ui.window;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.widget.ImageView;

import com.overlay.window.OverlayWindow;
import com.ralvatia.R;

/**
 * 显示截图
 */
public class ScreenshotDialog extends OverlayWindow {

	private static ScreenshotDialog instance;
	private ImageView screenView;

	protected ScreenshotDialog(Context context) {
		super(context, R.layout.window_dialog_screenshot);
		screenView = (ImageView) findViewById(R.id.dialog_screenview);
		layoutParams.format = PixelFormat.RGBA_8888;
		// Alpha 100 out of 255 darkens the screen behind the image but leaves it visible.
		contentView.setBackgroundColor(Color.argb(100, 0, 0, 0));
		screenView.setOnClickListener(new ScreenshotClickListener(this));
	}

	/**
	 * The context is used only on the first call; later calls return the existing instance
	 * whatever context is passed.
	 */
	public static ScreenshotDialog getInstance(Context context) {
		if (instance == null) {
			instance = new ScreenshotDialog(context);
		}
		return instance;
	}

	public void setScreenBitmap(Bitmap bitmap) {
		screenView.setImageBitmap(bitmap);
	}
}
