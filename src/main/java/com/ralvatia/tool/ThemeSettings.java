package com.ralvatia.tool;

import android.content.SharedPreferences;

/**
 * The editor's colours from the preferences: dark text on light paper unless set otherwise.
 */
public class ThemeSettings {
	public static String backgroundColor = "#FFFFFF";
	public static String textColor = "#000000";

	public static void load(SharedPreferences sp) {
		backgroundColor = sp.getString("theme_background", "#FFFFFF");
		textColor = sp.getString("theme_text", "#000000");
	}
}
