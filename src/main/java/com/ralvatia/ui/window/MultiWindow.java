/*
 * Base floating window on StandOutWindow that every other window class here extends. Its title,
 * hidden-text and reopen-text methods are built from a(), so a subclass that overrides only a()
 * still gets texts made from its own name plus the id.
 */
package com.ralvatia.ui.window;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.StandOutWindow.StandOutLayoutParams;
import wei.mark.standout.a.a_2;
import wei.mark.standout.b.b;

public class MultiWindow extends StandOutWindow {

	@Override
	public String a() {
		return "MultiWindow";
	}

	@Override
	public int b(int id) {
		return a_2.a | a_2.f | a_2.g | a_2.i | a_2.j | a_2.l;
	}

	@Override
	public void a(int id, FrameLayout frame) {}

	@Override
	public StandOutLayoutParams a(int id, b window) {
			return new StandOutLayoutParams(id, 400, 300, -2147483647, -2147483647, 100, 100);
	}

	@Override
	public int b() {
		return android.R.drawable.ic_menu_add;
	}

	@Override
	public String a(int id) {
		// For a subclass that overrides a() but not this method, the result follows that override:
		// WindowRecordControl with id 3 gives "WidgetWindow 3".
		return a() + " " + id;
	}

	@Override
	public void a(int id, int requestCode, Bundle data, Class fromCls, int fromId) {}

	@Override
	public int c() {
		return android.R.drawable.ic_menu_info_details;
	}

	@Override
	public String c(int id) {
		return a() + " Hidden";
	}

	@Override
	public String d(int id) {
		return "点击重新打开窗口" + id;
	}

	@Override
	public Intent e(int id) {
		// getClass() is the runtime class, so the intent names the subclass actually running, not
		// MultiWindow.
		return StandOutWindow.c(this, this.getClass(), id);
	}

	@Override
	public Animation f(int id) {
		boolean left = this.q(id);
		if (left) return AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
		return super.f(id);
	}

	@Override
	public Animation g(int id) {
		return AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
	}

}
