/*
 * Service that shows a PlayWindow for the RalvaTia script sent under Intent.EXTRA_SUBJECT, as
 * WindowOpen.open does in UI mode 0, and hides it when destroyed.
 */
package com.ralvatia.ui.window;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ralvatia.bean.RalvaTia;

public class WindowPlayService extends Service {
	private PlayWindow task;
	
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
		RalvaTia script = (RalvaTia) intent.getExtras().getSerializable(Intent.EXTRA_SUBJECT);
		// A command without a script leaves the current window showing.
		if(script == null) return 0;
		// Each start shows the window of the script it was sent, in place of an earlier one.
		if(this.task != null) this.task.hide();
		this.task = new PlayWindow(this, script);
		this.task.show();
		return super.onStartCommand(intent, flags, startId);
	}
}
