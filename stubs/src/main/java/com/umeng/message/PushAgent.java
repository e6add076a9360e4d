package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for the online push service: it only remembers whether it was enabled and started.
 */
public class PushAgent {
	private static PushAgent instance;
	public boolean debug;
	public boolean enabled;
	public boolean started;

	public static PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void setDebugMode(boolean debug) {
		this.debug = debug;
	}

	public void enable() {
		enabled = true;
	}

	public void onAppStart() {
		started = true;
	}
}
