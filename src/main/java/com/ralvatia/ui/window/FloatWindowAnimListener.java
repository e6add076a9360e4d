/*
 * Detaches the floating view from its WindowManager once the close animation ends, so the fade-out
 * plays fully first; start and repeat events are ignored.
 */
package com.ralvatia.ui.window;

import android.view.animation.Animation;

class FloatWindowAnimListener implements Animation.AnimationListener {

	final FloatWindowView owner;

	FloatWindowAnimListener(FloatWindowView window) {
		this.owner = window;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.windowManager.removeView(owner);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}

}
