package com.overlay.window;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

/**
 * Stand-in for the overlay window library: a layout inflated once and added to the
 * WindowManager over every other window by display(), taken off again by dismiss().
 */
public class OverlayWindow {
	protected WindowManager.LayoutParams layoutParams;
	protected View contentView;
	private WindowManager windowManager;
	private boolean shown;

	public OverlayWindow(Context context, int layoutId) {
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		contentView = LayoutInflater.from(context).inflate(layoutId, null);
		layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		layoutParams.gravity = Gravity.CENTER;
	}

	public View findViewById(int id) {
		return contentView.findViewById(id);
	}

	public void display() {
		if (!shown) {
			windowManager.addView(contentView, layoutParams);
			shown = true;
		}
	}

	public void dismiss() {
		if (shown) {
			windowManager.removeView(contentView);
			shown = false;
		}
	}
}
