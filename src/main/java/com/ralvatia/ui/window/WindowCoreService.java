/*
 * Service that acts on commands sent through startAction. An alert command shows a confirm dialog
 * that is created once and reused. A run command loads the script file at the path extra and hands
 * it to WindowOpen.open. The first command also initializes RalvaTia with this service's core and
 * config listeners. stopAction ends the service, and onDestroy then hides the dialog.
 */
package com.ralvatia.ui.window;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.ralvatia.R;
import com.ralvatia.bean.RalvaTia;
import com.ralvatia.callback.ConfigCallback;
import com.ralvatia.core.CoreCallback;
import com.ralvatia.core.ScriptCore;
import com.ralvatia.tool.RalvaTiaInitializer;

/**
 * 运行脚本服务
 */
public class WindowCoreService extends Service {
	
	Context context;
	ActionType actionType;
	private String actionName;
	private ConfirmDialog controlWindow;
	private Bundle extras;
	Handler handler;
	
	private ConfigCallback serviceListener = new ConfigCleanupCallback(this);
	private CoreCallback coreListener = new CoreEventListener(this);
	private WindowStateHandler windowListener = new WindowCoreStateListener(this);
	
	public static void stopAction(Context context, ActionType actionType) {
		Intent intent = new Intent();
		intent.setClass(context, WindowCoreService.class);
        intent.putExtra("action_name", actionType.value);
		// Stopping leads to onDestroy, which hides the alert dialog; the action extra is not
		// delivered to onStartCommand.
		context.stopService(intent);
	}
	
	public static void startAction(Context context, ActionType actionType, Bundle actionValue) {
		Intent intent = new Intent();
		intent.setClass(context, WindowCoreService.class);
        intent.putExtra("action_name", actionType.value);
        // Added after action_name, so a key of that name in actionValue replaces the action.
        intent.putExtras(actionValue);
		context.startService(intent);
	}
	
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		this.context = this;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		closeWindow();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent can arrive when the system restarts the service; no action runs then.
		if(intent == null) return super.onStartCommand(intent, flags, startId);
		if(!RalvaTiaInitializer.isInitialized()){
			// Skipped when already initialized; the application context is passed rather than the
			// service itself.
			RalvaTiaInitializer.initWithCallbacks(this.context.getApplicationContext(), coreListener, serviceListener);
		}
        this.actionType = ActionType.fromValue(intent.getStringExtra("action_name"));
        // Kept so runScript can read the path from the same command.
        this.extras = intent.getExtras();
        if(extras != null) this.actionName = extras.getString("action");
		switch(this.actionType){
		case ALERT:
			openWindow();
			break;
		case RUN_SCRIPT:
			runScript();
			break;
		}
		
        return super.onStartCommand(intent, flags, startId);
	}
	
	private void closeWindow(){
		// the service may be destroyed without ever having received an action
		if(actionType == null) return;
		// Hides the alert window, whichever action came last.
		if(this.controlWindow != null) this.controlWindow.hide();
	}
	
	private void openWindow(){
		// The dialog and its listener are set up once; later alert commands show the same
		// instance.
		if(this.controlWindow == null){
			this.controlWindow = new ConfirmDialog(this);
			this.controlWindow.setWindowActionListener(this.windowListener);
		}
		this.controlWindow.show();
	}
	
	protected void runScript(){
		String filePath = extras.getString("path");
		Log.e("bug" , "bug ===> filePath ===>" + filePath);
		// A null result shows a toast; otherwise WindowOpen.open routes the script by the current
		// UI mode.
		RalvaTia script = ScriptCore.loadScript(filePath);
		if(script == null){
			Toast.makeText(this.context, R.string.msg_unsupport_script, Toast.LENGTH_SHORT).show();
		} else {
			WindowOpen.open(context, script);
		}
	}
}
