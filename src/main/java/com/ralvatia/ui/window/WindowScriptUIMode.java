/*
 * Floating window with the UI mode selection layout, whose views go to a ModeSelectDialog together
 * with a cancel listener bound to this window.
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

public class WindowScriptUIMode extends MultiWindow {
	
	Context context;
	
	@Override
	public String a() {
		return "WidgetWindow";
	}
	
	@Override
	public String a(int id) {
		// Uses the same title string as the play control window.
		return getString(R.string.title_window_play_control);
	}
	
	@Override
	public StandOutLayoutParams a(int id, b window) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
	    float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, dm);
	    float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, dm);
	    // 300 by 200 dp, for example 600 by 400 pixels at density 2, truncated to whole pixels.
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
		// context is assigned before it is passed to the dialog.
		this.context = this;
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View content = inflater.inflate(R.layout.window_ui_mode_select, frame, true);
		
		new ModeSelectDialog(this.context, content, new ScriptUIModeCancelListener(this));
		
	}
}
