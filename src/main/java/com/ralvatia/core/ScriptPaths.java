package com.ralvatia.core;

/**
 * Where the core keeps its files, all under the app's files folder: scripts, their saved settings,
 * captures, the record template and the daemon's files.
 */
public class ScriptPaths {
	public static String getBaseDir() {
		// For example, the scripts live in "<files folder>/ralvatia/script".
		return AppContext.context.getFilesDir().getAbsolutePath() + "/ralvatia";
	}

	public static String getScriptDir() {
		return getBaseDir() + "/script";
	}

	public static String getAppDir() {
		return getBaseDir() + "/config";
	}

	public static String getConfigDir() {
		// Same folder as getAppDir, so saved settings live in "/config".
		return getAppDir();
	}

	public static String getCaptureDir() {
		return getBaseDir() + "/capture";
	}

	public static String getFbInfoPath() {
		return getBaseDir() + "/core/fb.prop";
	}

	public static String getTemplatePath() {
		return getBaseDir() + "/template/record.lua";
	}
}
