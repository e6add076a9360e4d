/*
 * A floating LinearLayout whose single child, returned by getSystemDecorations during initWindow,
 * is the animated content. initWindow builds centred, content-wrapping TYPE_PHONE layout params.
 * show attaches the view and fades child 0 in. hide fades child 0 out and lets
 * FloatWindowAnimListener detach the view when the fade ends, or detaches it at once if no
 * animation is returned. The shown flag keeps repeated show or hide calls from adding or removing
 * the view twice.
 */
package com.ralvatia.ui.window;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.ralvatia.R;

/**
 * This is the base for a floating overlay added directly to the WindowManager. Subclasses supply
 * the content through getSystemDecorations, and initWindow must run before show.
 */
public class FloatWindowView extends LinearLayout {

	protected Context context;
	protected boolean shown = false;
	protected boolean keepChildVisible = false;
	protected WindowStateHandler windowListener;
	protected View contentView;
	protected WindowManager windowManager;
	protected WindowManager.LayoutParams layoutParams;
	protected LayoutInflater inflater;

	protected FloatWindowView(Context context) {
		super(context);
		this.context = context;
		// The theme is set on the supplied context itself, before the inflater is created from it.
		this.context.setTheme(android.R.style.Theme_Dialog);
		this.inflater = LayoutInflater.from(this.context);
		setBackgroundResource(R.drawable.edit_bg);
	}

	protected void initWindow(){
		this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		this.layoutParams = new WindowManager.LayoutParams();
		// TYPE_PHONE places the view above application windows, which on Android needs the overlay
		// permission.
		this.layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		this.layoutParams.format = PixelFormat.RGBA_8888;
		// FLAG_NOT_TOUCH_MODAL lets touches outside the overlay reach the windows behind it.
		this.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		this.layoutParams.gravity = Gravity.CENTER;
		this.layoutParams.x = 0;
		this.layoutParams.y = 0;
		this.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		this.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		contentView = getSystemDecorations();
		addView(contentView);
	}

	public void show(){
		if(!shown){
			if(keepChildVisible)
				((View)getChildAt(0)).setVisibility(View.VISIBLE);
			Animation showAnim = getShowAnimation();
			// The view is attached first, so the fade-in starts on a child that is already
			// attached.
			windowManager.addView(this, this.layoutParams);
			if(null != showAnim)
				getChildAt(0).startAnimation(showAnim);
			shown = true;
		}
	}

	public void hide(){
		if(shown){
			Animation hideAnim = getCloseAnimation();
			// With a close animation, its listener takes the view off when it ends.
			if(null != hideAnim){
				hideAnim.setAnimationListener(new FloatWindowAnimListener(this));
				getChildAt(0).startAnimation(hideAnim);
			} else {
				windowManager.removeView(this);
			}
		}
		// shown is cleared at once, even while a fade-out is still running.
		shown = false;
	}

	public Animation getCloseAnimation() {
		return AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
	}

	public Animation getShowAnimation() {
		return AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
	}

	protected View getSystemDecorations(){
		return null;
	}

	public void setWindowActionListener(WindowStateHandler actionListener){
		this.windowListener = actionListener;
	}

}
