/*
 * Floating window with the record control layout, whose views go to a KeySettingDialog with the
 * value 0 and a cancel listener bound to this window.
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

public class WindowRecordControl extends MultiWindow {
	
	Context context;
	
	/**
	 * There is no a(int) override here, so MultiWindow builds the title from this name, such as
	 * "WidgetWindow 2" for id 2.
	 */
	@Override
	public String a() {
		return "WidgetWindow";
	}
	
	@Override
	public StandOutLayoutParams a(int id, b window) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
	    float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, dm);
	    float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 260, dm);
	    // Same 300 by 260 dp size as the play control window, truncated to whole pixels.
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
		this.context = this;
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View content = inflater.inflate(R.layout.window_record_control, frame, true);
		
		new KeySettingDialog(this.context, content, 0, new RecordControlCancelListener(this));
	}
}
