package com.ralvatia.tool;

import android.content.SharedPreferences;

/**
 * The editor's colours from the preferences: dark text on light paper unless set otherwise, with
 * keywords, comments and strings in colours that read on it.
 */
public class ThemeSettings {
	public static String backgroundColor = "#FFFFFF";
	public static String textColor = "#000000";
	public static String keywordColor = "#0000C0";
	public static String commentColor = "#008000";
	public static String stringColor = "#A31515";

	/**
	 * The defaults match the field values, so a store with no entries leaves the colours as they
	 * were.
	 */
	public static void load(SharedPreferences sp) {
		backgroundColor = sp.getString("theme_background", "#FFFFFF");
		textColor = sp.getString("theme_text", "#000000");
		keywordColor = sp.getString("theme_keyword", "#0000C0");
		commentColor = sp.getString("theme_comment", "#008000");
		stringColor = sp.getString("theme_string", "#A31515");
	}
}
