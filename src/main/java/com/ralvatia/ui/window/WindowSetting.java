/*
 * Floating settings window with four switches backed by the default SharedPreferences, plus links
 * to other floating windows. When the frame is built, views are looked up, each switch is tagged
 * with its preference key, then listeners are attached and stored values restored. A switch change
 * writes its key and pushes the value to the matching AppState setter, so the tag strings must
 * equal the keys read in bindListeners. Three setting items go to a separate click listener, while
 * the title bar, close button, mode buttons and system info item are handled here.
 */
package com.ralvatia.ui.window;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ralvatia.R;

import wei.mark.standout.StandOutWindow;

public class WindowSetting extends MultiWindow implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	
	private SharedPreferences prefs;
	private Context appContext;
	private RelativeLayout systemInfoItem, playItem, recordItem, scriptModeItem;
	CheckBox equipmentCompatibilityBox, playWhenCallBox,
			playWhenSmsBox;
	private CheckBox keepScreenOnBox;
	/**
	 * Handles the record, play and script mode items; the system info item uses this class's own
	 * onClick instead.
	 */
	private View.OnClickListener itemClickListener = new SettingClickListener(this);

	
	/**
	 * Must run before bindListeners: onCheckedChanged reads the tag as the preference key, and the
	 * setChecked calls there can already trigger it.
	 */
	private void initTags() {
		// checkbox
		equipmentCompatibilityBox.setTag("EQUIPMENT_COMPATIBILITY_MODE");
		playWhenCallBox
				.setTag("PLAY_WHEN_INCOMING_CALL");
		playWhenSmsBox.setTag("PLAY_WHEN_INCOMING_SMS");
		keepScreenOnBox.setTag("PLAY_KEEP_SCREEN_ON");
	}

	private void bindListeners() {
		// checkbox
		equipmentCompatibilityBox.setOnCheckedChangeListener(this);
		playWhenCallBox.setOnCheckedChangeListener(this);
		playWhenSmsBox.setOnCheckedChangeListener(this);
		keepScreenOnBox.setOnCheckedChangeListener(this);
		systemInfoItem.setOnClickListener(this);
		recordItem.setOnClickListener(itemClickListener);
		playItem.setOnClickListener(itemClickListener);
		scriptModeItem.setOnClickListener(itemClickListener);
		// Listeners are attached before restoring, so a stored value that differs from the
		// inflated state fires onCheckedChanged, writing it back and updating AppState.
		equipmentCompatibilityBox.setChecked(prefs.getBoolean(
				"EQUIPMENT_COMPATIBILITY_MODE", false));
		playWhenCallBox.setChecked(prefs.getBoolean(
				"PLAY_WHEN_INCOMING_CALL", false));
		playWhenSmsBox.setChecked(
				prefs.getBoolean("PLAY_WHEN_INCOMING_SMS", false));
		keepScreenOnBox.setChecked(prefs.getBoolean("PLAY_KEEP_SCREEN_ON", false));
	}

	@Override
	public String a() {
		// Returns the same fixed string as WindowSystemInfo.
		return "WidgetWindow";
	}

	@Override
	public String a(int id) {
		return getString(R.string.setting);
	}

	@Override
	public StandOutLayoutParams a(int id, wei.mark.standout.b.b w) {
		// Width is the screen width less 40dp and height is 400dp; for example 1080px wide at
		// density 3 gives 960 by 1200 pixels. Both trailing arguments are Integer.MIN_VALUE.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int width = (int) (metrics.widthPixels - TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 40, metrics));
		int height = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 400, metrics);
		return new StandOutLayoutParams(this, id, width, height,
				Integer.MIN_VALUE, Integer.MIN_VALUE);
	}

	@Override
	public void a(int id, FrameLayout frame) {
		// prefs must be set before bindListeners reads the stored values and before any switch
		// change writes them.
		appContext = getApplicationContext();
		prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
		LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View root = li.inflate(R.layout.window_setting, frame, true);
		root.findViewById(R.id.titleCloseBtn).setVisibility(View.VISIBLE);
		root.findViewById(R.id.btn_titlebar).setOnClickListener(this);
		root.findViewById(R.id.titleCloseBtn).setOnClickListener(this);
		root.findViewById(R.id.btn_running_mode).setOnClickListener(this);
		root.findViewById(R.id.btn_play).setOnClickListener(this);
		root.findViewById(R.id.btn_record).setOnClickListener(this);
		equipmentCompatibilityBox = (CheckBox) root
				.findViewById(R.id.equipment_compatibility_box);
		playWhenCallBox = (CheckBox) root
				.findViewById(R.id.play_when_call_box);
		playWhenSmsBox = (CheckBox) root
				.findViewById(R.id.play_when_sms_box);
		keepScreenOnBox = (CheckBox) root
				.findViewById(R.id.keep_screen_on_box);
		
		systemInfoItem = (RelativeLayout) root
				.findViewById(R.id.widget_system_info);
		recordItem = (RelativeLayout) root
				.findViewById(R.id.set_item_recording_mode);
		playItem = (RelativeLayout) root
				.findViewById(R.id.set_item_playing_mode);
		scriptModeItem = (RelativeLayout) root
				.findViewById(R.id.set_item_script_model);

		initTags();
		bindListeners();
	}

	@Override
	public int b(int id) {
		return wei.mark.standout.a.a_2.f
				| wei.mark.standout.a.a_2.g
				| wei.mark.standout.a.a_2.i
				| wei.mark.standout.a.a_2.j
				| wei.mark.standout.a.a_2.l;
	}

	@Override
	public String c(int id) {
		return "设置窗口隐藏";
	}
	
	@Override
	public int d() {
		return android.R.style.Theme_Light;
	}

	@Override
	public String d(int id) {
		return "点击重新打开设置窗口";
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		String tag = (String) buttonView.getTag();
		// commit() writes synchronously, so the value is stored before AppState is updated; a tag
		// that matches no branch is stored but updates nothing.
		prefs.edit().putBoolean(tag, isChecked).commit();
		if("EQUIPMENT_COMPATIBILITY_MODE".equals(tag)){
			com.ralvatia.bean.AppState.setEquipmentCompatibilityMode(isChecked);
		}else if("PLAY_WHEN_INCOMING_CALL".equals(tag)){
			com.ralvatia.bean.AppState.setPlayWhenIncomingCall(isChecked);
		}else if("PLAY_WHEN_INCOMING_SMS".equals(tag)){
			com.ralvatia.bean.AppState.setPlayWhenIncomingSms(isChecked);
		}else if("PLAY_KEEP_SCREEN_ON".equals(tag)){
			com.ralvatia.bean.AppState.setKeepScreenOn(isChecked);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_titlebar:
			// The title bar and the close button make the same call.
			StandOutWindow.a(appContext, WindowSetting.class);
			break;
		case R.id.titleCloseBtn:
			StandOutWindow.a(appContext, WindowSetting.class);
			break;
		case R.id.btn_record:
			// Each link makes two calls on StandOutWindow for the target class, the second with id
			// 0; the system info link uses b for its second call.
			StandOutWindow.a(appContext, WindowRecordControl.class);
			StandOutWindow.a(appContext, WindowRecordControl.class, 0);
			break;
		case R.id.btn_play:
			StandOutWindow.a(appContext, WindowPlayControl.class);
			StandOutWindow.a(appContext, WindowPlayControl.class, 0);
			break;
		case R.id.btn_running_mode:
			StandOutWindow.a(appContext, WindowScriptUIMode.class);
			StandOutWindow.a(appContext, WindowScriptUIMode.class, 0);
			break;
		case R.id.widget_system_info:
			// show system info
			StandOutWindow.a(appContext, WindowSystemInfo.class);
			StandOutWindow.b(appContext, WindowSystemInfo.class, 0);
			break;
		}
	}
}
