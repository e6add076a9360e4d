package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the online analytics service: it counts the screens resumed and paused, and sends
 * nothing anywhere.
 */
public class MobclickAgent {
	public static int resumed;
	public static int paused;

	public static void onResume(Context context) {
		resumed++;
	}

	public static void onPause(Context context) {
		paused++;
	}
}
