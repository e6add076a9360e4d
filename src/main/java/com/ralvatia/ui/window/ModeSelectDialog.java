/*
 * Lets the user pick UI mode 0 or 1 with two check boxes that act as a single choice, and the text
 * labels select the same way as the boxes. The saved choice is read from default shared
 * preferences under "UI_MODE" at construction. OK copies the chosen mode to AppState.uiMode and
 * back to preferences; both OK and cancel then close through the supplied cancel listener with a
 * null dialog.
 */
package com.ralvatia.ui.window;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

import com.ralvatia.R;
import com.ralvatia.bean.AppState;
import com.ralvatia.core.ScriptCore;

/**
 * 模式选择窗口控制器
 */
public class ModeSelectDialog implements View.OnClickListener {

	private SharedPreferences prefs;
	private int mode;
	private CheckBox modeOneBox;
	private CheckBox modeZeroBox;
	private Context context;
	private DialogInterface.OnCancelListener cancelListener;
	// 当前选择的Mode
	private CheckBox selectedBox;
	private View rootView;

	public ModeSelectDialog(Context context, View rootView,
			DialogInterface.OnCancelListener cancelListener) {
		this.context = context;
		this.rootView = rootView;
		this.cancelListener = cancelListener;

		this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);

		this.modeOneBox = (CheckBox) this.rootView
				.findViewById(R.id.mode_1);
		this.modeZeroBox = (CheckBox) this.rootView
				.findViewById(R.id.mode_0);

		// The tags hold the mode number that the OK branch reads back from selectedBox.
		this.modeOneBox.setTag(1);
		this.modeZeroBox.setTag(0);

		// 绑定按钮事件
		this.rootView.findViewById(R.id.button_cancel).setOnClickListener(
				this);
		this.rootView.findViewById(R.id.button_ok).setOnClickListener(
				this);
		this.rootView.findViewById(R.id.mode1_txt).setOnClickListener(
				this);
		this.rootView.findViewById(R.id.mode0_txt).setOnClickListener(this);
		this.modeOneBox.setOnClickListener(this);
		this.modeZeroBox.setOnClickListener(this);

		// Without a saved value mode 1 is chosen; any saved value other than 0 or 1 selects mode
		// 0.
		this.mode = this.prefs.getInt("UI_MODE", 1);
		switch (mode) {
		case 1:
			this.selectedBox = this.modeOneBox;
			break;
		case 0:
			this.selectedBox = this.modeZeroBox;
			break;
		default:
			this.selectedBox = this.modeZeroBox;
			break;
		}
		this.selectedBox.setChecked(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.button_cancel:
			this.cancelListener.onCancel(null);
			break;

		case R.id.button_ok:

			int selectedMode = (Integer) this.selectedBox.getTag();
			AppState.uiMode = selectedMode;
			// Only mode 0 installs a ViewWindowManager; mode 1 leaves the current handler in place.
			if (selectedMode == 0) {
				ScriptCore.setWindowManager(new ViewWindowManager(this.context));
			}

			// commit writes synchronously, so the value is stored before the listener closes the
			// dialog.
			this.prefs.edit().putInt("UI_MODE", selectedMode).commit();
			this.cancelListener.onCancel(null);
			break;

		case R.id.mode1_txt:

		case R.id.mode_1:

			// Clicking the box that is already selected toggles it off, so it is checked again to
			// keep exactly one box selected.
			if (this.selectedBox == this.modeOneBox) {
				this.selectedBox.setChecked(true);
			} else {
				this.selectedBox.setChecked(false);
				this.selectedBox = this.modeOneBox;
				this.selectedBox.setChecked(true);
			}

			break;

		case R.id.mode0_txt:

		case R.id.mode_0:

			if (this.selectedBox == this.modeZeroBox) {
				this.selectedBox.setChecked(true);
			} else {
				this.selectedBox.setChecked(false);
				this.selectedBox = this.modeZeroBox;
				this.selectedBox.setChecked(true);
			}

			break;
		}
	}
}
