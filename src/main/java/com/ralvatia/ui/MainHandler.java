/*
 * Main-thread handler that performs startup when it receives message code 127: it initializes the
 * runtime, sets the core callback, registers the service listener, builds the UI, runs the update
 * check and hides the loading view.
 */
package com.ralvatia.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralvatia.bean.AppState;
import com.ralvatia.callback.CallbackRegistry;
import com.ralvatia.core.AppContext;
import com.ralvatia.core.ScriptCore;
import com.ralvatia.tool.Logger;
import com.ralvatia.tool.RalvaTiaInitializer;
import com.ralvatia.ui.window.ViewWindowManager;

class MainHandler extends Handler{
	final MainActivity activity;
	MainHandler(MainActivity activity){
		this.activity=activity;
	}
	@Override
	public void handleMessage(Message msg) {
		// Only code 127 is handled; any other message is ignored.
		switch(msg.what){
		case 127:
			Logger.log("1--------------------------------");
			RalvaTiaInitializer.init(activity.getApplicationContext());
			ScriptCore
					.setCallback(MainActivity.coreCallback);
			CallbackRegistry
					.register(activity.serviceListener);
			activity.setupUi();
			activity.checkUpdate(true);
			activity.loadingView
					.setVisibility(View.GONE);
			// The view-based window manager is installed only in UI mode 0.
			if(AppState.uiMode==0){
				ScriptCore.setWindowManager(new ViewWindowManager(AppContext.context) );
			}
			
			break;
		
		}
	}

}
