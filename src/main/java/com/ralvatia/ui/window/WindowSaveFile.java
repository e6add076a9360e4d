/*
 * Abstract floating window with a name field, a description field, and cancel and submit buttons.
 * Submit passes the current text of both fields to save, which each subclass defines, and cancel
 * calls i(). The fields are set only when the content is built, so the getters and click handling
 * depend on that having happened first.
 */
package com.ralvatia.ui.window;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvatia.R;

import wei.mark.standout.StandOutWindow.StandOutLayoutParams;
import wei.mark.standout.a.a_2;
import wei.mark.standout.b.b;

public abstract class WindowSaveFile extends MultiWindow implements android.view.View.OnClickListener {
	
	protected EditText nameInput;
	protected EditText contentInput;
	protected TextView cancelButton;
	protected TextView saveButton;
	
	@Override
	public String a() {
		return "WidgetWindow";
	}
	
	@Override
	public String a(int id) {
		return getString(R.string.title_window_save_record);
	}
	
	@Override
	public StandOutLayoutParams a(int id, b window) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
	    float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, dm);
	    float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, dm);
	    // 300 by 300 dp, so 600 by 600 pixels at density 2.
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
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View content = inflater.inflate(R.layout.window_record_save, frame, true);
		this.nameInput = (EditText) content.findViewById(R.id.et_name);
		this.contentInput = (EditText) content.findViewById(R.id.et_desc);
		this.cancelButton = (TextView) content.findViewById(R.id.btn_cancel);
		this.saveButton = (TextView) content.findViewById(R.id.btn_submit);
		this.cancelButton.setOnClickListener(this);
		this.saveButton.setOnClickListener(this);
	}
	
	/**
	 * Called with the raw, untrimmed field text; checking the input and closing the window are
	 * left to the subclass.
	 */
	protected abstract void save(String fileName, String content);
	
	public String getFileName(){
		// Empty input gives an empty string, not null.
		return this.nameInput.getText().toString();
	}
	
	public String getContent(){
		return this.contentInput.getText().toString();
	}
	
	/**
	 * Subclasses may override this; the default only calls i().
	 */
	protected void cancel(){
		this.i();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Both getters are read at click time, so the latest edits are saved.
		case R.id.btn_submit:
			this.save(getFileName(), getContent());
			break;
		case R.id.btn_cancel:
			this.cancel();
			break;
		}
	}
}
