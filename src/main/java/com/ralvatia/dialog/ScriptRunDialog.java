/*
 * Options dialog shown before a script runs, with the script's name, a checkbox that reveals
 * repeat count and gap inputs, and close and run buttons. Run stores the script in
 * AppState.currentScript, closes the dialog and asks RalvaTiaService to show its window with the
 * chosen count and gap. The back key and outside touches do not close it, so it is left through
 * its buttons.
 */
package com.ralvatia.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvatia.R;
import com.ralvatia.bean.AppState;
import com.ralvatia.bean.RalvaTia;
import com.ralvatia.services.RalvaTiaService;

/**
 * 运行脚本前的选项对话框
 */
public class ScriptRunDialog extends ActivityDialog implements
		android.view.View.OnClickListener {

	private RalvaTia script;
	private CheckBox enableCheck;
	/**
	 * Package visible so CheckChangeListener can toggle them.
	 */
	LinearLayout optionsPanel;
	LinearLayout advancedPanel;
	private EditText countInput;
	private EditText gapInput;

	private View.OnClickListener cancelListener;

	private View panel;

	private TextView titleView;

	public ScriptRunDialog(Activity context, RalvaTia script) {
		super(context);
		this.script = script;
	}

	private void bindListeners() {
		// The checkbox shows or hides the count and gap inputs that the run button reads.
		enableCheck.setOnCheckedChangeListener(new CheckChangeListener(this));
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.script_name);
		optionsPanel = (LinearLayout) findViewById(R.id.options_panel);
		advancedPanel = (LinearLayout) findViewById(R.id.advanced_options_panel);
		enableCheck = (CheckBox) findViewById(R.id.enable);

		gapInput = (EditText) findViewById(R.id.time_grap);
		// countInput is bound to the intrval field and gapInput to time_grap.
		countInput = (EditText) findViewById(R.id.intrval);
		
		panel = findViewById(R.id.panel);
		panel.setVisibility(View.VISIBLE);

		titleView.setText(script.getName());
		
		// hide the mode container unless mode is 1
		if (1 != AppState.uiMode) {
			findViewById(R.id.mode_container).setVisibility(View.GONE);
		}
	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dialog_script_details);
		
		setCancelable(false);
		
		// initViews must run before bindListeners, which uses the enableCheck found there.
		initViews();
		bindListeners();
		
		this.findViewById(R.id.close).setOnClickListener(this);
		this.findViewById(R.id.run).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			// cancelListener receives null instead of the clicked view.
			if (cancelListener != null) {
				cancelListener.onClick(null);
			}
			this.cancel();
			break;
		case R.id.run:
			// The script is stored in AppState.currentScript before the service call, which
			// receives only the count and gap.
			AppState.currentScript = script;
			this.dismiss();
			// The count is 1 when options are off, the parsed value when on, or -1 if parsing
			// fails; the gap stays -1 unless parsed. For example, unchecked gives (1, -1), and
			// checked with "5" and "" gives (5, -1).
			int count;
			int gap = -1;
			if (enableCheck.isChecked()) {
				count = -1;
				try {
					count = Integer.valueOf(countInput.getText().toString());
				} catch (Exception e) {
				}
				try {
					gap = Integer.valueOf(gapInput.getText().toString());
				} catch (Exception e) {
				}
			} else {
				count = 1;
			}
			// activity is the host Activity stored by the ActivityDialog constructor.
			RalvaTiaService.showWindowFromActivity(activity, count, gap);
			break;
		}
	}

}
