/*
 * Deletes the .config file that belongs to a script from ScriptPaths.getConfigDir(), and hands
 * preview requests to the service's handler as a BitmapTask built from this callback and the path.
 */
package com.ralvatia.ui.window;

import com.ralvatia.callback.ConfigCallback;
import com.ralvatia.core.ScriptPaths;

import java.io.File;

/**
 * 监听配置文件清理活动
 * 
 */
class ConfigCleanupCallback implements ConfigCallback {
	final WindowCoreService service;

	ConfigCleanupCallback(WindowCoreService service) {
		this.service = service;
	}

	@Override
	public void deleteConfigFile(String configFileName) {
		// Cuts at the first dot only when it is not the leading character, so "farm.v2.lua" gives
		// "farm.config" while ".lua" gives ".lua.config".
		int pos = configFileName.indexOf(".");
		if (pos > 0) {
			configFileName = configFileName.substring(0, pos);
		}
		configFileName += ".config";

		String configFilePath = ScriptPaths.getConfigDir() + File.separator
				+ configFileName;

		File configFile = new File(configFilePath);
		if (configFile.exists() && configFile.isFile()) {
			configFile.delete();
		}
	}

	@Override
	public void showPreview(String path) {
		this.service.handler.post(new BitmapTask(this, path));
	}
}
