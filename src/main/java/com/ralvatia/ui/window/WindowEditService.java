/*
 * Service that shows an EditWindow for the script path sent in the path extra, as WindowOpen's
 * edit button does, and hides it on destroy.
 */
package com.ralvatia.ui.window;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

public class WindowEditService extends Service {
	private String scriptPath;
	private EditWindow task;
	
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
		this.scriptPath = intent.getStringExtra("path");
		// A missing or empty path leaves any current window as it is.
		if(TextUtils.isEmpty(this.scriptPath)) return 0;
		// Each start edits the path it was sent, in place of an earlier window.
		if(this.task != null) this.task.hide();
		this.task = new EditWindow(this, this.scriptPath);
		this.task.show();
		return super.onStartCommand(intent, flags, startId);
	}
}
