/*
 * Runs the floating record control as a started service. Any start other than the hide action
 * creates the WindowRECView once and shows it, hide only hides it, and onDestroy releases it.
 * instance points at the live service between onCreate and onDestroy.
 */
package com.ralvatia.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.ralvatia.widget.WindowRECView;

/**
 * Keeps the floating record control (WindowRECView): a plain start shows it, createHideIntent hides it.
 */
public class ScriptRecordService extends Service {
	static final String ACTION_HIDE = "com.ralvatia.action.HIDE_RECORD";
	public static ScriptRecordService instance;
	private WindowRECView recView;

	public static Intent createHideIntent(Context context) {
		return new Intent(context, ScriptRecordService.class).setAction(ACTION_HIDE);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Hide keeps recView, so the next plain start shows the same view again.
		if (intent != null && ACTION_HIDE.equals(intent.getAction())) {
			if (recView != null) {
				recView.hide();
			}
		} else {
			if (recView == null) {
				recView = new WindowRECView(this);
			}
			recView.show();
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		if (recView != null) {
			recView.release();
		}
		instance = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
