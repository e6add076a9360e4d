/*
 * Wraps the loop settings inside an existing view: a check box plus interval and count fields,
 * whose two detail rows are shown or hidden by a PanelToggleListener. The whole panel appears only
 * for the window named "RALVATIA__MAIN__WINDOW"; other windows hide it at construction and
 * setLoopVisible does nothing for them. Empty fields are read back as "-1".
 */
package com.ralvatia.ui.window;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralvatia.R;

/**
 * 循环设置面板
 */
public class LoopPanel {

	/** 是否循环 */
	private CheckBox loopCheckBox;

	/** 循环间隔 */
	private EditText intervalEdit;

	/** 循环次数 */
	private EditText countEdit;

	LinearLayout detailLayout;

	LinearLayout optionLayout;

	private String windowName;
	private View rootView;
	private boolean loopVisible = true;

	/**
	 * 循环设置是否可见
	 * 
	 * @param visible
	 */
	public void setLoopVisible(boolean visible) {
		// For any other window the call does nothing, so loopVisible keeps its default of true.
		if ("RALVATIA__MAIN__WINDOW".equals(this.windowName)) {
			this.loopVisible = visible;
			this.rootView.findViewById(R.id.panel_loopset).setVisibility(
					(this.loopVisible ? View.VISIBLE : View.GONE));
		}
	}

	public LoopPanel(View view, String windowName) {
		this.rootView = view;
		this.windowName = windowName;
		// Views must be bound before listeners, because bindListeners uses loopCheckBox.
		this.bindViews();
		this.bindListeners();
	}

	private void bindListeners() {
		this.loopCheckBox.setOnCheckedChangeListener(new PanelToggleListener(
				this));
	}

	private void bindViews() {
		this.loopCheckBox = (CheckBox) rootView
				.findViewById(R.id.check_loop);
		this.intervalEdit = (EditText) rootView
				.findViewById(R.id.txt_interval);
		this.countEdit = (EditText) rootView.findViewById(R.id.txt_count);
		this.detailLayout = (LinearLayout) rootView
				.findViewById(R.id.line_loop1);
		this.optionLayout = (LinearLayout) rootView
				.findViewById(R.id.line_loop2);
		if ("RALVATIA__MAIN__WINDOW".equals(this.windowName)) {
			rootView.findViewById(R.id.layout_title).setVisibility(
					View.VISIBLE);
			// loopVisible is still true at this point, so the main window starts with the panel
			// shown.
			rootView.findViewById(R.id.panel_loopset).setVisibility(
					(this.loopVisible ? View.VISIBLE : View.GONE));
		} else {
			rootView.findViewById(R.id.panel_loopset).setVisibility(
					View.GONE);
		}
	}

	public boolean isLoopEnabled() {
		return this.loopCheckBox.isChecked();
	}

	public String getCount() {
		String count = this.countEdit.getText().toString();
		// Empty input becomes "-1" so callers always get a string; non-numeric text is returned
		// unchanged.
		if (TextUtils.isEmpty(count)) {
			count = "-1";
		}
		return count;
	}

	public String getInterval() {
		String interval = this.intervalEdit.getText().toString();
		if (TextUtils.isEmpty(interval)) {
			interval = "-1";
		}
		return interval;
	}
}
