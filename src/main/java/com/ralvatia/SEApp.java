package com.ralvatia;

import java.util.ArrayList;

import android.app.Activity;
import android.app.Application;

/**
 * The application. It keeps the open activities so that exit can finish them all. The core itself
 * is initialised by the main screen's start-up message, not here.
 */
public class SEApp extends Application {
	/**
	 * Activities stay listed until removeActivity is called, so each one that adds itself must
	 * also remove itself.
	 */
	private static ArrayList activities = new ArrayList();

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public static void finishAll() {
		for (Object activity : activities) {
			((Activity) activity).finish();
		}
		// Emptied after finishing, so a later finishAll does not finish the same activities again.
		activities.clear();
	}

	/**
	 * Moves every open task of the app to the back, so the script can run on the screen below.
	 */
	public static void moveAllToBack() {
		for (Object activity : activities) {
			((Activity) activity).moveTaskToBack(true);
		}
	}
}
