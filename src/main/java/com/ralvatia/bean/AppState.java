package com.ralvatia.bean;

import java.util.ArrayList;
import java.util.HashMap;

import android.content.SharedPreferences;
import android.os.Build;

/**
 * The app's shared state: the settings read from the preferences at start-up, the script chosen
 * to play and how to play it, and the values that a script's window collected.
 */
public class AppState {
	/** UI mode (pref UI_MODE): 1 opens a script's own window, 0 plays it through its view window. */
	public static int uiMode = 1;
	/**
	 * Null after reset, until another script is chosen.
	 */
	public static RalvaTia currentScript;
	/** 0 plays currentScript, 1 plays playList. */
	public static int playMode = 0;
	/** Pause in ms between two runs, -1 for none. */
	public static int playPos = -1;
	/** Number of runs, below 1 to run until stopped. */
	public static int playCount = 1;
	public static ArrayList playList = new ArrayList();
	public static int screenMode = 0;
	/** The record key (114, 115, or -1 for the on-screen control); 1 while that control records. */
	public static int recordMode = 114;
	public static int playKey = -1;
	public static int recordKey = 114;
	public static int startKeyCode = -1;
	public static int stopKeyCode = -1;
	/**
	 * Collected by a script's window. reset swaps in a new map, so anyone still holding the old
	 * one keeps its values.
	 */
	public static HashMap configValues = new HashMap();
	public static boolean equipmentCompatibilityMode;
	public static boolean playWhenIncomingCall;
	public static boolean playWhenIncomingSms;
	public static boolean keepScreenOn;

	public static void init(SharedPreferences prefs) {
		uiMode = prefs.getInt("UI_MODE", 1);
		playKey = prefs.getInt("PLAY_KEY", -1);
		// Start and stop share the one play key.
		startKeyCode = playKey;
		stopKeyCode = playKey;
		recordKey = prefs.getInt("RECORD_KEY", 114);
		// recordMode begins at the record key, and resetRecording puts it back there after a
		// recording.
		recordMode = recordKey;
		// With no stored value, this defaults to on for one device model only.
		equipmentCompatibilityMode = prefs.getBoolean("EQUIPMENT_COMPATIBILITY_MODE", Build.MODEL.equals("GT-I9500"));
		playWhenIncomingCall = prefs.getBoolean("PLAY_WHEN_INCOMING_CALL", false);
		playWhenIncomingSms = prefs.getBoolean("PLAY_WHEN_INCOMING_SMS", false);
		keepScreenOn = prefs.getBoolean("PLAY_KEEP_SCREEN_ON", false);
	}

	/** Forgets the script and the values of the one opened before. */
	public static void reset() {
		currentScript = null;
		configValues = new HashMap();
	}

	public static boolean isRecording() {
		// Key codes are stored here too, so only the value 1 means that recording is on.
		return recordMode == 1;
	}

	public static void resetRecording() {
		recordMode = recordKey;
	}

	public static void setEquipmentCompatibilityMode(boolean on) {
		equipmentCompatibilityMode = on;
	}

	public static void setPlayWhenIncomingCall(boolean on) {
		playWhenIncomingCall = on;
	}

	public static void setPlayWhenIncomingSms(boolean on) {
		playWhenIncomingSms = on;
	}

	public static void setKeepScreenOn(boolean on) {
		keepScreenOn = on;
	}
}
