package com.ralvatia.ui.window;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * A script's saved window values, one "window.id=value" line each in its .config file, and the
 * command cache that sendWindowCommand fills until the next action.
 */
public class WindowConfig {
	/**
	 * One instance per path; entries are never removed.
	 */
	private static HashMap instances = new HashMap();
	/**
	 * Static and shared by every instance, so clearCache on any config empties it for all scripts.
	 */
	private static HashMap cache = new HashMap();
	private String path;

	private WindowConfig(String path) {
		this.path = path;
	}

	public static WindowConfig getInstance(String path) {
		WindowConfig config = (WindowConfig) instances.get(path);
		if (config == null) {
			config = new WindowConfig(path);
			instances.put(path, config);
		}
		return config;
	}

	/** The saved values, empty when the file is missing or unreadable. */
	public HashMap loadConfig() {
		HashMap values = new HashMap();
		Properties properties = new Properties();
		try {
			FileInputStream in = new FileInputStream(path);
			// Read as UTF-8 so non-ASCII values come back as saved; Properties.load on the raw
			// stream would read ISO-8859-1.
			properties.load(new java.io.InputStreamReader(in, "UTF-8"));
			in.close();
		} catch (IOException e) {
			return values;
		}
		values.putAll(properties);
		return values;
	}

	public void saveConfig(HashMap values) {
		Properties properties = new Properties();
		properties.putAll(values);
		try {
			new java.io.File(path).getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(path);
			// Written as UTF-8 to match loadConfig.
			properties.store(new java.io.OutputStreamWriter(out, "UTF-8"), null);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads every window's views: a text box its text, a check box "true" or "false", a radio
	 * group the text of its checked button; buttons hold no value. Each goes into config under
	 * "window.id". The result holds the saved values of config, then the cached commands and the
	 * open views over them.
	 */
	public HashMap collectAllValues(HashMap widgets, HashMap config) {
		// Later puts win: a saved value, then a cached command, then the open view's value. If all
		// three hold "main.count", the view's text is kept.
		HashMap values = config == null ? new HashMap() : new HashMap(config);
		values.putAll(cache);
		for (Iterator w = widgets.entrySet().iterator(); w.hasNext();) {
			Map.Entry window = (Map.Entry) w.next();
			for (Iterator v = ((HashMap) window.getValue()).entrySet().iterator(); v.hasNext();) {
				Map.Entry entry = (Map.Entry) v.next();
				String value = valueOf(entry.getValue());
				if (value != null) {
					// For example, window "main" and id "count" give "main.count".
					String key = window.getKey() + "." + entry.getKey();
					values.put(key, value);
					// config takes the view values but never the cached commands.
					if (config != null) {
						config.put(key, value);
					}
				}
			}
		}
		return values;
	}

	static String valueOf(Object view) {
		if (view instanceof HashMap) {
			// A map here is a radio group of RadioButtons. The first checked one found gives the
			// value, and none checked gives null.
			for (Object button : ((HashMap) view).values()) {
				if (((RadioButton) button).isChecked()) {
					return ((RadioButton) button).getText().toString();
				}
			}
			return null;
		} else if (view instanceof CompoundButton) {
			return String.valueOf(((CompoundButton) view).isChecked());
		} else if (view instanceof Button) {
			return null;
		}
		return ((TextView) view).getText().toString();
	}

	public static void putCache(String key, String value) {
		cache.put(key, value);
	}

	public void clearCache() {
		cache.clear();
	}

	public static String getStoredText(String windowName, String id, String text, HashMap config) {
		Object stored = config == null ? null : config.get(windowName + "." + id);
		return stored == null ? text : stored.toString();
	}

	public static boolean getStoredCheckState(String windowName, String id, boolean checked, HashMap config) {
		Object stored = config == null ? null : config.get(windowName + "." + id);
		// Only "true", in any case, reads as checked; any other stored text gives false.
		return stored == null ? checked : Boolean.parseBoolean(stored.toString());
	}

	public static boolean getStoredRadioState(String windowName, String id, String text, boolean checked, HashMap config) {
		Object stored = config == null ? null : config.get(windowName + "." + id);
		// A stored text that matches no button's text leaves every button of the group unchecked.
		return stored == null ? checked : stored.toString().equals(text);
	}
}
