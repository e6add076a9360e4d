/*
 * Builds and tracks script-defined windows and their controls, answering the WindowListener
 * callbacks. Two maps are shared: windows maps a window name to its ScriptWindow, and
 * viewsByWindow maps the same name to a map from control id to view, or for radio groups to a
 * nested map from text to RadioButton, which RadioGroupListener also reads. onAction and
 * sendWindowCommand use configFile, which only openMainWindow sets, so that call has to come
 * first. Secondary windows exist only once resizeWindow has created them, and the control-adding
 * methods add nothing to unknown windows.
 */
package com.ralvatia.ui.window;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralvatia.bean.AppState;
import com.ralvatia.bean.RalvaTia;
import com.ralvatia.ui.ScriptWindowBase;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Owns every script window and its views, keyed by window name; the main window
 * "RALVATIA__MAIN__WINDOW" exists from construction on.
 */
public class WindowController extends ScriptWindowBase implements WindowListener {
	// class fields
	private RalvaTia ralvaTia;
	private Context context;
	private HashMap windows;
	private HashMap config;
	/**
	 * Package-visible so RadioGroupListener can find a group's buttons; the main window's entry is
	 * made here in the constructor and other windows' entries in resizeWindow.
	 */
	HashMap viewsByWindow;
	private WindowConfig configFile;

	public WindowController(Context context, RalvaTia ralvaTia) {
		this.context = context;
		this.ralvaTia = ralvaTia;
		// A null ralvaTia throws here, before any window is built.
		if (ralvaTia == null) {
			throw new NullPointerException();
		}
		ScriptWindow window = new ScriptWindow(this.context,
				"RALVATIA__MAIN__WINDOW", ralvaTia);
		window.setWindowListener(this);

		// Both fields are still null here, so each map is created holding only the main window's
		// entry.
		if (this.windows == null) {
			this.windows = new HashMap();
			this.windows.put("RALVATIA__MAIN__WINDOW", window);
		}
		if (viewsByWindow == null) {
			viewsByWindow = new HashMap();
			viewsByWindow.put("RALVATIA__MAIN__WINDOW", new HashMap());
		}
	}

	@Override
	public String updateField(String windowName, String fieldName) {
		return ViewFactory
				.getInputValue(windowName, fieldName, viewsByWindow);
	}

	@Override
	public void showMessage(String windowName, String id, String text) {
		ViewFactory.setInputText(windowName, id, text, viewsByWindow);
	}

	@Override
	public void setOption(String windowName, String id, boolean check) {
		// Ids that hold no view or a view that is not a check box are ignored, since a failed cast
		// is caught and leaves checkBox null.
		HashMap vsMap = (HashMap) viewsByWindow.get(windowName);
		Object view = vsMap.get(id);
		if (view != null) {
			CheckBox checkBox = null;
			try {
				checkBox = (CheckBox) view;
			} catch (Exception e) {
				checkBox = null;
			}
			if (checkBox != null) {
				checkBox.setChecked(check);
			}
		}
	}

	@Override
	public void onAction(String windowName, boolean isStart) {
		// Values are collected from all windows before this window's view map is cleared below,
		// otherwise its controls would contribute nothing.
		AppState.configValues = configFile.collectAllValues(viewsByWindow,
				config);
		// An action on the main window hides every window, marks the controller as not
		// initialized, and saves the config only when the action is a start.
		if ("RALVATIA__MAIN__WINDOW".equals(windowName)) {
			Iterator iter = this.windows.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				ScriptWindow window = (ScriptWindow) entry.getValue();
				window.hide();
			}
			this.initialized = false;
			if (isStart)
				configFile.saveConfig(this.config);
		}
		// The acting window's view map is emptied because the create methods only register ids
		// that are absent, so stale views would block the rebuilt controls.
		HashMap vsMap = (HashMap) viewsByWindow.get(windowName);
		if (vsMap != null) {
			vsMap.clear();
		}
		configFile.clearCache();
	}

	@Override
	public void setVisible(boolean visible) {
		ScriptWindow window = (ScriptWindow) this.windows
				.get("RALVATIA__MAIN__WINDOW");
		if (window != null) {
			window.setShowLoopLayout(visible);
		}
	}

	@Override
	public boolean openMainWindow(RalvaTia elf, String scriptPath) {
		if (!super.openMainWindow(elf, scriptPath)) {
			return false;
		}
		// 载入配置信息
		String configFileName = elf.getFileName();
		// Same name derivation as ConfigCleanupCallback, e.g. "farm.lua" becomes "farm.config",
		// but placed under scriptPath rather than the config directory.
		int pos = configFileName.indexOf(".");
		if (pos > 0) {
			configFileName = configFileName.substring(0, pos);
		}
		configFileName += ".config";
		String configFilePath = scriptPath + File.separator + configFileName;
		this.configFile = WindowConfig.getInstance(configFilePath);
		this.config = this.configFile.loadConfig();
		// Returns initialized rather than true, so the inherited state decides the result.
		return this.initialized;
	}

	@Override
	public boolean isWindowOpen(String windowName) {
		// Rebuilds the body of a known window and reports true even for names with no window.
		ScriptWindow window = (ScriptWindow) this.windows.get(windowName);
		if (window != null) {
			window.recreateBody();
		}
		return true;
	}

	@Override
	public boolean resizeWindow(String windowName, int width, int height) {
		// The first call for a name creates the window at the given size with an empty view map;
		// later calls ignore width and height and only clear the window's content, while its view
		// map keeps its entries.
		if (!this.windows.containsKey(windowName)) {
			ScriptWindow window = new ScriptWindow(this.context, windowName,
					this.ralvaTia);
			window.setLayoutParams(new LinearLayout.LayoutParams(width, height));
			window.setWindowListener(this);
			this.windows.put(windowName, window);
			viewsByWindow.put(windowName, new HashMap());
		} else {
			ScriptWindow window = (ScriptWindow) this.windows.get(windowName);
			window.clearContent();
		}
		return true;
	}

	@Override
	public boolean createWindow(String windowName, String id, String text,
			int x, int y) {
		text = WindowConfig.getStoredText(windowName, id, text, config);
		TextView textView = ViewFactory.createTextView(context, id, text, x, y);

		ScriptWindow window = (ScriptWindow) this.windows.get(windowName);
		if (window != null) {
			window.addContent(textView);
			HashMap vsMap = (HashMap) this.viewsByWindow.get(windowName);
			// The first view under an id wins: a later control with the same id is still shown but
			// is not tracked for reads or writes.
			if (!vsMap.containsKey(id)) {
				vsMap.put(id, textView);
			}
			window.refresh();
		}
		return true;
	}

	@Override
	public boolean createWindowAtLayer(String windowName, String id,
			String text, int x, int y, int color) {
		text = WindowConfig.getStoredText(windowName, id, text, config);
		EditText editText = ViewFactory.createEditText(context, id, text, x, y,
				color);
		ScriptWindow window = (ScriptWindow) this.windows.get(windowName);
		if (window != null) {
			window.addContent(editText);
			window.refresh();
			HashMap vsMap = (HashMap) this.viewsByWindow.get(windowName);
			if (!vsMap.containsKey(id)) {
				vsMap.put(id, editText);
			}
		}
		return true;
	}

	@Override
	public boolean createWindowWithIcon(String windowName, String id,
			String text, int x, int y, String imagePath) {
		text = WindowConfig.getStoredText(windowName, id, text, config);
		Button button = ViewFactory.createButton(context, id, text, x, y,
				imagePath);
		if (!"RALVATIA__MAIN__WINDOW".equals(windowName)) {
			button.setTextColor(Color.BLACK);
		}
		ScriptWindow window = (ScriptWindow) this.windows.get(windowName);
		if (window != null) {
			window.addContent(button);
			window.refresh();
			HashMap vsMap = (HashMap) this.viewsByWindow.get(windowName);
			if (!vsMap.containsKey(id)) {
				vsMap.put(id, button);
			}
		}
		return true;
	}

	@Override
	public boolean createWindowAdvanced(String windowName, String id,
			String text, boolean visible, int x, int y) {
		boolean flag = WindowConfig.getStoredCheckState(windowName, id,
				visible, config);
		CheckBox checkBox = ViewFactory.createCheckBox(context, id, text, flag,
				x, y);
		ScriptWindow window = (ScriptWindow) this.windows.get(windowName);
		if (window != null) {
			window.addContent(checkBox);
			window.refresh();
			HashMap vsMap = (HashMap) this.viewsByWindow.get(windowName);
			if (!vsMap.containsKey(id)) {
				vsMap.put(id, checkBox);
			}
		}
		return true;
	}

	@Override
	public void removeWindow(String windowName) {
		// Only hides the window, so the window and its view map stay in place for openWindow.
		ScriptWindow window = (ScriptWindow) this.windows.get(windowName);
		if (window != null) {
			window.hide();
		}
	}

	@Override
	public boolean setWindowProperty(String windowName, String propKey) {
		// Reads a check box's state; an id that is missing or is not a check box reads as false.
		HashMap vsMap = (HashMap) viewsByWindow.get(windowName);
		Object view = vsMap.get(propKey);
		if (view != null) {
			CheckBox checkBox = null;
			try {
				checkBox = (CheckBox) view;
			} catch (Exception e) {
				checkBox = null;
			}
			if (checkBox != null) {
				return checkBox.isChecked();
			}
		}
		return false;
	}

	@Override
	public boolean moveWindow(String windowName, String id, String text, int x,
			int y) {
		// Web views are added to the window but never stored in viewsByWindow, so they cannot be
		// reached by id afterwards.
		WebView webView = ViewFactory.createWebView(context, id, text, x, y);
		ScriptWindow window = (ScriptWindow) this.windows.get(windowName);
		if (window != null) {
			window.addContent(webView);
			window.refresh();
		}
		return true;
	}

	@Override
	public boolean moveWindowAdvanced(String windowName, String id,
			String text, boolean visible, int x, int y) {
		ScriptWindow window = (ScriptWindow) this.windows.get(windowName);
		boolean flag = WindowConfig.getStoredRadioState(windowName, id, text,
				visible, config);

		HashMap vsMap = (HashMap) viewsByWindow.get(windowName);
		// A window that resizeWindow never created has no view map and takes no radio button.
		if (vsMap == null) return true;

		// A radio group is a nested map under its id, keyed by button text; a second button with
		// the same text replaces the first in that map, though both stay in the window.
		HashMap subMap = (HashMap) vsMap.get(id);
		if (subMap == null) {
			vsMap.put(id, new HashMap());
			subMap = (HashMap) vsMap.get(id);
		}
		RadioButton radioButton = ViewFactory.createRadioButton(context, text,
				flag, x, y);
		radioButton.setTag(windowName);
		radioButton.setOnClickListener(new RadioGroupListener(this,
				radioButton, windowName, id));
		subMap.put(text, radioButton);
		if (window != null) {
			window.addContent(radioButton);
			window.refresh();
		}
		return true;
	}

	@Override
	public void openWindow(String windowName) {
		ScriptWindow window = (ScriptWindow) this.windows.get(windowName);
		if (window != null) {
			window.show();
		}
	}

	@Override
	public boolean sendWindowCommand(String windowName, String id) {
		// Only records the window and id in configFile's cache, which onAction clears.
		this.configFile.putCache(windowName, id);
		return true;
	}
}
