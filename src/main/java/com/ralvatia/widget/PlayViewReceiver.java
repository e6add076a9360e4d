/*
 * Listens for the floating bar's broadcasts.
 */
package com.ralvatia.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvatia.services.RalvaTiaService;

/**
 * Shows the floating bar on "com.ralvatia.playview_show" and hides it on
 * "com.ralvatia.playview_close".
 */
class PlayViewReceiver extends BroadcastReceiver {
	final WindowElfView view;

	PlayViewReceiver(WindowElfView view) {
		this.view = view;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.ralvatia.playview_show".equals(intent.getAction())) {
			view.show();
		} else {
			context.startService(RalvaTiaService.createHideIntent(context));
		}
	}
}
