/*
 * Lays the children out one group-width apart, with currentScreen as the only state that layout,
 * snapping and touch share. A move of more than 20 px is taken from the children.
 */
package com.ralvatia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Screens side by side, one shown at a time. A swipe of more than a quarter of the width moves to
 * the next or previous screen and reports its index to the tab listener.
 */
public class ScrollLayout extends ViewGroup {
	private int currentScreen;
	private float downX;
	private IntResultListener tabSelectListener;

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTabSelectListener(IntResultListener listener) {
		tabSelectListener = listener;
	}

	public int getCurrentScreen() {
		return currentScreen;
	}

	public void snapToScreen(int screen) {
		// Clamped to a real child: with 5 children, 7 gives 4 and -1 gives 0.
		currentScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
		scrollTo(currentScreen * getWidth(), 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Each child gets the group's own spec, so each one fills a whole screen.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// With a width of 480, child 2 spans 960 to 1440; the scroll below keeps the current
			// screen in view after a resize.
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		scrollTo(currentScreen * width, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		}
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > 20;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - downX;
			// Uses integer division, so a width of 480 needs a drag of more than 120 px. A
			// leftward drag (dx < 0) moves to the next screen.
			if (Math.abs(dx) > getWidth() / 4) {
				int target = currentScreen + (dx < 0 ? 1 : -1);
				if (target >= 0 && target < getChildCount() && target != currentScreen) {
					snapToScreen(target);
					if (tabSelectListener != null) {
						tabSelectListener.onIntResult(target);
					}
				}
			}
			break;
		}
		// Returns true even on DOWN, so the following MOVE and UP events still arrive here.
		return true;
	}
}
