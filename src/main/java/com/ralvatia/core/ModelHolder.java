package com.ralvatia.core;

import java.io.File;

import com.ralvatia.bean.AppState;
import com.ralvatia.bean.RalvaTia;
import com.ralvatia.ui.window.WindowConfig;

/**
 * Prepares model scripts (type 2): before one plays, the values saved for it are put where the
 * script reads them.
 */
public class ModelHolder {
	public static final ModelHolder model = new ModelHolder();

	/** False when the script is not in dir; otherwise loads its saved values into AppState. */
	public boolean prepare(RalvaTia script, String dir) {
		// The file is looked for in dir, but its values come from the config folder.
		if (!new File(dir, script.getFileName()).isFile()) {
			return false;
		}
		String name = script.getFileName();
		int dot = name.indexOf(".");
		// The config name stops at the first dot: "a.b.mod" reads "a.config". A leading dot keeps
		// the whole name, so ".mod" gives ".mod.config".
		AppState.configValues = WindowConfig.getInstance(ScriptPaths.getConfigDir() + File.separator
				+ (dot > 0 ? name.substring(0, dot) : name) + ".config").loadConfig();
		return true;
	}
}
