/*
 * Floating window with the play control layout, whose views are passed to a KeySettingDialog with
 * the value 1 and a cancel listener bound to this window.
 */
package com.ralvatia.ui.window;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ralvatia.R;

import wei.mark.standout.StandOutWindow.StandOutLayoutParams;
import wei.mark.standout.a.a_2;
import wei.mark.standout.b.b;

public class WindowPlayControl extends MultiWindow {
	
	Context context;
	
	@Override
	public String a() {
		return "WidgetWindow";
	}
	
	@Override
	public String a(int id) {
		return getString(R.string.title_window_play_control);
	}
	
	@Override
	public StandOutLayoutParams a(int id, b window) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
	    float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, dm);
	    float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 260, dm);
	    // Converts 300 by 260 dp to pixels, for example 600 by 520 at density 2, dropping any
	    // fraction.
	    return new StandOutLayoutParams(id, (int)width, (int)height, Integer.MIN_VALUE, Integer.MIN_VALUE);
	}
	
	@Override
	public int b(int id) {
		return a_2.f | a_2.g | a_2.i | a_2.j | a_2.l;
	}
	
	@Override
	public int d() {
		return android.R.style.Theme_Light;
	}
	
	@Override
	public void a(int id, FrameLayout frame) {
		// context is assigned before it is given to the dialog.
		this.context = this;
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View content = inflater.inflate(R.layout.window_play_control, frame, true);
		
		// No reference to the dialog is kept by this window.
		new KeySettingDialog(this.context, content, 1, new PlayControlCancelListener(this));
		
	}
}
