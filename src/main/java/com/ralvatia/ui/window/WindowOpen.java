/*
 * Floating window that lists the scripts in the script directory and lets the user open or edit
 * the selected one; its static open method is also called by WindowCoreService. Opening clears
 * AppState and records the script as current. Then, by UI mode, it either replaces the single
 * static WindowController or sends the script to WindowPlayService. Edit starts WindowEditService
 * with the script's path.
 */
package com.ralvatia.ui.window;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.ralvatia.R;
import com.ralvatia.adapter.SelectableScriptAdapter;
import com.ralvatia.bean.AppState;
import com.ralvatia.bean.RalvaTia;
import com.ralvatia.core.AppContext;
import com.ralvatia.core.ScriptCore;
import com.ralvatia.core.ScriptPaths;
import com.ralvatia.tool.FileUtils;

import java.util.ArrayList;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.StandOutWindow.StandOutLayoutParams;
import wei.mark.standout.a.a_2;
import wei.mark.standout.b.b;

/**
 * 打开脚本对话框
 *
 */
public class WindowOpen extends MultiWindow implements View.OnClickListener {
	
	/**
	 * Shared by every call of open; only one controller is kept, and its main window is removed
	 * before a new one takes its place.
	 */
	private static WindowController activeWindow;
	
	private Context context;
	SelectableScriptAdapter adapter;
	private ListView listView;
	
	/**
	 * Routes the script by AppState.uiMode. Mode 1 opens it in a WindowController, mode 0 plays it
	 * through WindowPlayService, and other modes do nothing.
	 */
	public static void open(Context context, RalvaTia script) {
		ScriptCore.prepare();
		AppState.reset();
		AppState.currentScript = script;
		switch(AppState.uiMode){
		case 1: {
			if(activeWindow != null){
				// The previous main window is removed and the action reported with false before a
				// new controller is made.
				activeWindow.removeWindow("RALVATIA__MAIN__WINDOW");
				activeWindow.onAction("RALVATIA__MAIN__WINDOW", false);
			}
			if(ScriptCore.isSupported(script.getPath(), script.getType())){
				activeWindow = new WindowController(context, script);
				ScriptCore.setWindowManager(activeWindow);
				// The script is marked opened only when openMainWindow returns true.
				if(activeWindow.openMainWindow(script, ScriptPaths.getAppDir()))
					ScriptCore.markOpened(script.getPath(), script.getType());
				break;
			}
			// an unsupported script falls through and is played in UI mode
		}
		case 0: {
			// Uses AppContext.context, not the caller's context.
			ScriptCore.setWindowManager(new ViewWindowManager(AppContext.context));
			Bundle extras = new Bundle();
			// WindowPlayService reads the script back from this same key.
			extras.putSerializable(Intent.EXTRA_SUBJECT, script);
			Intent intent = new Intent(context, WindowPlayService.class);
			intent.putExtras(extras);
			context.startService(intent);
			break;
		}
		default: {
			break;
		}
		}
	}
	
	@Override
	public String a() {
		return "WidgetWindow";
	}
	
	@Override
	public String a(int id) {
		return getString(R.string.title_window_open);
	}
	
	@Override
	public StandOutLayoutParams a(int id, b window) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
	    float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, dm);
	    float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, dm);
	    // Screen size minus 40 dp in width and 120 dp in height. At density 2 on a 1080 by 1920
	    // screen that takes off 80 and 240 pixels, giving 1000 by 1680.
	    return new StandOutLayoutParams(id, (int)(dm.widthPixels - width), (int)(dm.heightPixels - height), Integer.MIN_VALUE, Integer.MIN_VALUE);
	}
	
	@Override
	public int b(int id) {
		// The MultiWindow flag set without a_2.a.
		return a_2.f | a_2.g | a_2.i | a_2.j | a_2.l;
	}
	
	@Override
	public int d() {
		return android.R.style.Theme_Light;
	}
	
	@Override
	public void a(int id, FrameLayout frame) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View content = inflater.inflate(R.layout.window_open, frame, true);
		
		//设置onclick事件
		content.findViewById(R.id.btn_ok).setOnClickListener(this);
		content.findViewById(R.id.btn_cancel).setOnClickListener(this);
		content.findViewById(R.id.btn_edit).setOnClickListener(this);
		
		// context is set only here, so click handling relies on this content being built first,
		// which holds because the listeners are attached in this same method.
		this.context = this;
		ArrayList<RalvaTia> scripts = FileUtils.listScripts(ScriptPaths.getScriptDir());
		
		this.adapter = new SelectableScriptAdapter(this.context, scripts);
		this.listView = (ListView) content.findViewById(R.id.list);
		this.listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(new OpenItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		int sid = -1;
		RalvaTia script;
		Intent intent;
		switch(v.getId()){
		case R.id.btn_ok:
			// A negative index means nothing is selected, and only a toast is shown.
			sid = adapter.getSelected();
			if(sid < 0){
				Toast.makeText(this.context, R.string.msg_no_select_script, Toast.LENGTH_SHORT).show();
			} else {
				script = this.adapter.getScript(sid);
				if(script == null) {
					Toast.makeText(this.context, R.string.msg_unsupport_script, Toast.LENGTH_SHORT).show();
				} else {
					// StandOutWindow.a is called for this class before open routes the chosen
					// script.
					StandOutWindow.a(this.context, WindowOpen.class);
					open(this.context, script);
				}
			}
			break;
		case R.id.btn_edit:
			sid = adapter.getSelected();
			if(sid < 0){
				Toast.makeText(this.context, R.string.msg_no_select_script, Toast.LENGTH_SHORT).show();
			} else {
				script = this.adapter.getScript(sid);
				// A null script at the selected index does nothing here, unlike the OK button,
				// which shows a toast.
				if(script != null){
					intent = new Intent(this.context, WindowEditService.class);
					intent.putExtra("path", script.getPath());
					startService(intent);
				}
			}
			break;
			
		case R.id.btn_cancel:
			StandOutWindow.a(this.context, WindowOpen.class);
			break;
		}
	}
}
