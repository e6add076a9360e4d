/*
 * Lets the user pick one of three key choices, for play (mode 1) or for record (any other mode),
 * through three check boxes in a supplied view that are kept mutually exclusive by hand. The
 * constructor reads the current code from shared preferences, with PLAY_KEY defaulting to -1 and
 * RECORD_KEY to 114. It checks the matching box and wires the boxes, their labels and the two
 * buttons to onClick. Confirm copies the chosen code into AppState and preferences; both buttons
 * then close through the supplied cancel listener.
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

public class KeySettingDialog implements View.OnClickListener{

	private Context context;
	private View view;
	private int mode;
	private int keyCode;
	private SharedPreferences prefs;

	private CheckBox noneBox, recordBox, pauseBox;
	private CheckBox selectedBox;

	private DialogInterface.OnCancelListener cancelListener;

	public KeySettingDialog(Context context, View view, int mode, DialogInterface.OnCancelListener cancelListener){
		this.context = context;
		this.view = view;
		this.mode = mode;
		this.cancelListener = cancelListener;

		prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		if(this.mode == 1)
			keyCode = prefs.getInt("PLAY_KEY", -1);
		else
			keyCode = prefs.getInt("RECORD_KEY", 114);

		pauseBox = (CheckBox)this.view.findViewById(R.id.ks_pause_box);
		recordBox = (CheckBox)this.view.findViewById(R.id.ks_record_box);
		noneBox = (CheckBox)this.view.findViewById(R.id.ks_none_box);

		// Each box's tag is the key code it stands for, and confirm reads the code back from the
		// tag, so these values must match the switch cases below.
		noneBox.setTag(-1);
		pauseBox.setTag(115);
		recordBox.setTag(114);

		switch(keyCode){
		case 114:
			recordBox.setChecked(true);
			selectedBox = recordBox;
			break;
		case 115:
			pauseBox.setChecked(true);
			selectedBox = pauseBox;
			break;
		case -1:
			noneBox.setChecked(true);
			selectedBox = noneBox;
			break;
		}

		bindListeners();
	}

	private void bindListeners(){
		pauseBox.setOnClickListener(this);
		recordBox.setOnClickListener(this);
		noneBox.setOnClickListener(this);

		view.findViewById(R.id.ks_pause_text).setOnClickListener(this);
		view.findViewById(R.id.ks_record_text).setOnClickListener(this);
		view.findViewById(R.id.ks_none_text).setOnClickListener(this);

		view.findViewById(R.id.ks_cancel_btn).setOnClickListener(this);
		view.findViewById(R.id.ks_confirm_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {

		// Tapping a box or its label text takes the same branch.
		switch(view.getId()){
		case R.id.ks_none_box:
		case R.id.ks_none_text:
			// A click has already toggled a checked box off, so re-checking the current choice
			// keeps exactly one box selected.
			if(selectedBox == noneBox)
				selectedBox.setChecked(true);
			else{
				selectedBox.setChecked(false);
				selectedBox = noneBox;
				selectedBox.setChecked(true);
			}
			break;

		case R.id.ks_pause_box:
		case R.id.ks_pause_text:
			if(selectedBox == pauseBox)
				selectedBox.setChecked(true);
			else{
				selectedBox.setChecked(false);
				selectedBox = pauseBox;
				selectedBox.setChecked(true);
			}
			break;

		case R.id.ks_record_box:
		case R.id.ks_record_text:
			if(selectedBox == recordBox)
				selectedBox.setChecked(true);
			else{
				selectedBox.setChecked(false);
				selectedBox = recordBox;
				selectedBox.setChecked(true);
			}
			break;

		case R.id.ks_cancel_btn:
			// Cancel saves nothing; the listener receives null as the dialog.
			cancelListener.onCancel(null);
			break;

		case R.id.ks_confirm_btn:

			// The Integer tag unboxes to the chosen code, for example 115 for the pause box.
			int newKey = (Integer) selectedBox.getTag();

			if(mode == 1){
				// Play mode sets the play, start and stop key codes to the same value; record mode
				// sets recordKey and recordMode.
				AppState.playKey = AppState.startKeyCode = AppState.stopKeyCode = newKey;
				// commit writes synchronously before the dialog is closed.
				prefs.edit().putInt("PLAY_KEY", newKey).commit();
			}else{
				AppState.recordKey = AppState.recordMode = newKey;
				prefs.edit().putInt("RECORD_KEY", newKey).commit();
			}

			cancelListener.onCancel(null);
			break;
		}
	}

}
