/*
 * Service that shows one FileBrowserWindow on each start and hides it when destroyed.
 */
package com.ralvatia.ui.window;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class WindowImportService extends Service {
	private FileBrowserWindow task;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(this.task != null) this.task.hide();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent == null) return 0;
		// Unlike the edit and play services, the window is created once and reused, so repeated
		// starts show the same one.
		if(this.task == null) this.task = new FileBrowserWindow(this);
		this.task.show();
		return super.onStartCommand(intent, flags, startId);
	}
}
