/*
 * Dialog that shows a script's name, lets a script add its own views, and reports OK or Cancel to
 * a WindowListener. Added views go into horizontal rows stacked in a vertical outer layout, which
 * show() places into the layout's content container. The main window variant offers play options
 * and, on OK, opens the service window with a run count and gap read from its inputs; every other
 * variant shows Save instead.
 */
package com.ralvatia.ui.window;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvatia.R;
import com.ralvatia.bean.RalvaTia;
import com.ralvatia.dialog.ActivityDialog;
import com.ralvatia.services.RalvaTiaService;

public class ScriptDialog extends ActivityDialog implements View.OnClickListener {
	private String windowName;
	private LinearLayout contentView;
	private LinearLayout buttonContainer;
	private View extraView;
	private EditText gapInput;
	private EditText countInput;
	private TextView titleView;
	private CheckBox limitCheckBox;
	private WindowListener resultListener;
	private RalvaTia script;
	private boolean showOption = true;
	private LinearLayout outerView;
	LinearLayout optionLayout1;
	LinearLayout optionLayout2;

	public ScriptDialog(Activity activity, String windowName, RalvaTia script) {
		super(activity);
		this.windowName = windowName;
		this.script = script;
		// contentView is the current row; outerView holds every row and is attached to the dialog
		// only in show().
		contentView = ViewFactory.createHorizontalLayout(activity);
		outerView = ViewFactory.createVerticalLayout(activity);
		outerView.addView(contentView);
	}

	/** Called after each view a script adds; the dialog redraws by itself. */
	public void refresh() {
	}

	public void setSize(int width, int height) {
		WindowManager.LayoutParams layout = this.getWindow().getAttributes();
		layout.width = width;
		layout.height = height;
	}

	public void addContentView(View view) {
		contentView.addView(view);
	}

	public void setResultListener(WindowListener resultListener) {
		this.resultListener = resultListener;
	}

	public void setShowOption(boolean showOption) {
		this.showOption = showOption;
		findViewById(R.id.limit_option).setVisibility(
				this.showOption ? View.VISIBLE : View.GONE);
	}

	public void rebuildContent() {
		// Starts a new row, so later addContentView calls append to it rather than to earlier
		// rows.
		contentView = ViewFactory.createHorizontalLayout(activity);
		outerView.addView(contentView);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		clearContent();
		// Detaching outerView here lets the next show() add it again, since an Android view can
		// have only one parent.
		buttonContainer.removeAllViews();
	}

	@Override
	public void hide() {
		super.hide();
	}

	private void bindClicks() {
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		limitCheckBox.setOnCheckedChangeListener(new VisibilityToggleListener(this));
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.dialog_title);
		titleView.setText(script.getName());
		buttonContainer = (LinearLayout) findViewById(R.id.content);
		extraView = findViewById(R.id.dialog_optional_view);
		limitCheckBox = (CheckBox) findViewById(R.id.cb_limit);
		gapInput = (EditText) findViewById(R.id.second_input);
		countInput = (EditText) findViewById(R.id.first_input);
		optionLayout1 = (LinearLayout) findViewById(R.id.option_layout_1);
		optionLayout2 = (LinearLayout) findViewById(R.id.option_layout_2);
		// Only the main window name gets the play options; any other name gets a Save button and
		// the extra view.
		if ("RALVATIA__MAIN__WINDOW".equals(windowName)) {
			findViewById(R.id.script_option).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_delete).setVisibility(View.VISIBLE);
			findViewById(R.id.limit_option).setVisibility(
					showOption ? View.VISIBLE : View.GONE);
			((TextView) findViewById(R.id.btn_ok)).setText(R.string.script_play);
		} else {
			((TextView) findViewById(R.id.btn_ok)).setText(R.string.save);
			extraView.setVisibility(View.VISIBLE);
		}
	}

	private void clearContent() {
		outerView.removeAllViews();
		contentView.removeAllViews();
		contentView = ViewFactory.createHorizontalLayout(activity);
		outerView.addView(contentView);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_cancel:
			if (resultListener != null) {
				resultListener.onAction(windowName, false);
			}
			cancel();
			break;
		case R.id.btn_ok:
			// The current script is set before the listener runs, so the listener already sees it.
			com.ralvatia.bean.AppState.currentScript = script;
			if (resultListener != null) {
				resultListener.onAction(windowName, true);
			}
			dismiss();
			if ("RALVATIA__MAIN__WINDOW".equals(windowName)) {
				// Unchecked limit gives count 1 and gap -1. Checked, both come from the inputs and
				// an empty or non-numeric entry leaves -1; for example "5" and "" give count 5,
				// gap -1.
				int count = 1;
				int gap = -1;
				if (limitCheckBox.isChecked()) {
					count = -1;
					try {
						count = Integer.valueOf(countInput.getText()
								.toString());
					} catch (Exception e) {
					}
					try {
						gap = Integer.valueOf(gapInput.getText()
								.toString());
					} catch (Exception e) {
					}
				}
				RalvaTiaService.showWindowFromActivity(activity, count,
						gap);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scripts_dialog);
		setCancelable(false);
		// initViews must come before bindClicks, which uses the limitCheckBox it assigns; show()
		// and dismiss() also rely on the buttonContainer assigned there.
		initViews();
		bindClicks();
	}

	@Override
	public void show() {
		super.show();
		buttonContainer.addView(outerView);
	}
}
