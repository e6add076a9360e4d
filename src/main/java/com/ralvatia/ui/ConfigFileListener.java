/*
 * Reacts to config events from the core: a delete event schedules a script-list refresh and
 * removes the matching config file, and a preview request posts a bitmap-display task to the
 * activity's main handler.
 */
package com.ralvatia.ui;

import java.io.File;

import com.ralvatia.callback.ConfigCallback;
import com.ralvatia.core.ScriptPaths;

class ConfigFileListener implements ConfigCallback{
	final MainActivity activity;
	ConfigFileListener(MainActivity activity){
		this.activity=activity;
	}

	@Override
	public void deleteConfigFile(String path) {
		activity.scheduleRefresh();
		// The name is cut at the first dot, so "a.b.lua" maps to "a.config"; with no dot or a
		// leading dot, the whole path is kept.
		int index = path.indexOf(".");
		String configName;
		if (index > 0) {
			configName = path.substring(0, index);
		} else {
			configName = path;
		}
		configName += ".config";
		final String fullPath = ScriptPaths.getConfigDir() + File.separator
				+ configName;
		final File file = new File(fullPath);
		if (file.exists() && file.isFile()) {
			file.delete();
		}
	}

	@Override
	public void showPreview(final String path) {
		activity.mainHandler.post(new ShowBitmapTask(this, path));
	}

}
