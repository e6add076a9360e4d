package com.ralvatia.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Takes the record control off the screen when "com.ralvatia.recview_close" arrives.
 */
class CloseReceiver extends BroadcastReceiver {
	final WindowRECView view;

	CloseReceiver(WindowRECView view) {
		this.view = view;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent's action is not checked; any broadcast this receiver gets releases the view.
		view.release();
	}
}
