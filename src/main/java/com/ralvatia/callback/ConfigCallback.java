package com.ralvatia.callback;

/**
 * Reports from the core: a script's saved settings are void, or a screen capture is ready.
 */
public interface ConfigCallback {
	/**
	 * name is the deleted script's file name, not its path.
	 */
	void deleteConfigFile(String name);

	void showPreview(String path);
}
