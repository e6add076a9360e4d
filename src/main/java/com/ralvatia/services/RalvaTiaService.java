/*
 * Runs the floating bar as a started service. Each start intent carries one of three actions.
 * onStartCommand creates the WindowElfView when none exists, then either shows it with or without
 * its menu or, for the hide action, releases it. The view stays in elfView from its first show
 * until a hide or onDestroy releases it.
 */
package com.ralvatia.services;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.ralvatia.bean.AppState;
import com.ralvatia.widget.WindowElfView;

/**
 * Keeps the floating bar (WindowElfView): the action of each start shows it, shows it with its
 * menu open, or hides it.
 */
public class RalvaTiaService extends Service {
	static final String ACTION_SHOW = "com.ralvatia.action.SHOW";
	static final String ACTION_SHOW_MENU = "com.ralvatia.action.SHOW_MENU";
	static final String ACTION_HIDE = "com.ralvatia.action.HIDE";
	private WindowElfView elfView;
	private Intent lastIntent;

	public static Intent createShowIntent(Context context) {
		return new Intent(context, RalvaTiaService.class).setAction(ACTION_SHOW);
	}

	public static Intent createShowMenuIntent(Context context) {
		return new Intent(context, RalvaTiaService.class).setAction(ACTION_SHOW_MENU);
	}

	public static Intent createHideIntent(Context context) {
		return new Intent(context, RalvaTiaService.class).setAction(ACTION_HIDE);
	}

	/** Plays count times with gap ms between runs from the floating bar, which comes up in front. */
	public static void showWindowFromActivity(Activity activity, int count, int gap) {
		// The counts are stored in AppState before the bar is shown, because the start intent
		// carries no extras.
		AppState.playCount = count;
		AppState.playPos = gap;
		activity.startService(createShowMenuIntent(activity));
		activity.moveTaskToBack(true);
	}

	public Intent getLastIntent() {
		return lastIntent;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky service is restarted with a null intent, and the bar is then left as it is.
		if (intent == null) {
			return START_STICKY;
		}
		lastIntent = intent;
		if (elfView == null) {
			elfView = new WindowElfView(this);
		}
		// Hide releases the view and drops it, so a later show builds a new one.
		if (ACTION_HIDE.equals(intent.getAction())) {
			elfView.release();
			elfView = null;
		} else {
			elfView.setShowMenu(ACTION_SHOW_MENU.equals(intent.getAction()));
			elfView.show();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (elfView != null) {
			elfView.release();
			elfView = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
