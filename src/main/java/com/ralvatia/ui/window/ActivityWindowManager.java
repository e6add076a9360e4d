/*
 * Drives dialog-based script windows for an Activity. Each window name maps to a ScriptDialog in
 * windows and to a label-to-widget map in widgets. The create methods build a view through
 * ViewFactory, seed it from the loaded config variables via WindowConfig, add it to the dialog and
 * register it by label. RALVATIA__MAIN__WINDOW exists from construction; other windows appear on
 * their first resizeWindow call, and the create methods add nothing to a window that has no dialog
 * yet. openMainWindow has to succeed before onAction, because it sets configFile; onAction gathers
 * all widget values into AppState, saves on a main-window confirm, then empties that window's map.
 */
package com.ralvatia.ui.window;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralvatia.SEApp;
import com.ralvatia.bean.AppState;
import com.ralvatia.bean.RalvaTia;

import java.io.File;
import java.util.HashMap;

/*
 * Manage all the windows base on Activity
 */
public class ActivityWindowManager extends com.ralvatia.ui.ScriptWindowBase implements WindowListener{

	/**
	 * Package-visible so RadioGroupClickListener can read it. Maps a window name to a map from
	 * label to widget, where a radio group tag maps instead to a further map from item text to
	 * RadioButton.
	 */
	HashMap widgets;
	/**
	 * Window name to ScriptDialog. Entries are added by the constructor and resizeWindow and are
	 * not removed here, so removeWindow leaves the name registered.
	 */
	private HashMap windows;
	private Activity activity;
	private View.OnClickListener closeListener;
	private WindowConfig configFile;
	/**
	 * Config variables loaded by openMainWindow; the create methods read stored values from it and
	 * onAction saves it on confirm.
	 */
	private HashMap variables;
	private RalvaTia ralvaTia;

	public ActivityWindowManager(Activity activity, RalvaTia ralvaTia){
		this.activity = activity;
		this.ralvaTia = ralvaTia;

		// Every ScriptDialog this manager creates receives ralvaTia, so null is refused up front.
		if(this.ralvaTia == null)
			throw new NullPointerException();

		ScriptDialog dialog = new ScriptDialog(this.activity, "RALVATIA__MAIN__WINDOW", this.ralvaTia);
		dialog.setResultListener(this);

		if(windows == null){
			windows = new HashMap();
			windows.put("RALVATIA__MAIN__WINDOW", dialog);
		}

		if(widgets == null){
			widgets = new HashMap();
			widgets.put("RALVATIA__MAIN__WINDOW", new HashMap());
		}
	}

	@Override
	public String updateField(String windowName, String name){
		return ViewFactory.getInputValue(windowName, name, widgets);
	}

	@Override
	public void showMessage(String windowName, String tag, String message){
		ViewFactory.setInputText(windowName, tag, message, widgets);
	}

	@Override
	public void setOption(String windowName, String tag, boolean checked){
		HashMap windowWidgets = (HashMap)widgets.get(windowName);
		Object widget = windowWidgets.get(tag);
		if(widget != null){
			CheckBox optionWidget = null;
			// A widget that is not a CheckBox, such as a radio group map, makes this cast throw;
			// the exception is swallowed and nothing changes.
			try{
				optionWidget = (CheckBox)widget;
			}catch(Exception e){}

			if(optionWidget != null)
				optionWidget.setChecked(checked);
		}
	}

	@Override
	public void onAction(String windowName, boolean confirm){

		// This collection has to run before the clear below, while this window's widgets are still
		// registered.
		AppState.configValues = configFile.collectAllValues(widgets, variables);

		if("RALVATIA__MAIN__WINDOW".equals(windowName)){

			// Closing the main window resets the inherited initialized flag that openMainWindow
			// returns.
			initialized = false;

			// Confirm saves the variables to the config file and calls SEApp.moveAllToBack; cancel
			// only notifies closeListener, when one is set.
			if(confirm){
				configFile.saveConfig(variables);
				SEApp.moveAllToBack();
			}else{
				if(closeListener != null)
					closeListener.onClick(null);
			}
		}

		HashMap currentWindowWidgets = (HashMap)widgets.get(windowName);
		if(currentWindowWidgets != null)
			currentWindowWidgets.clear();

		configFile.clearCache();
	}

	@Override
	public void setVisible(boolean visible){

		// Only the main window is affected, whatever other windows are open.
		ScriptDialog currentWindow = (ScriptDialog)windows.get("RALVATIA__MAIN__WINDOW");

		if(currentWindow != null)
			currentWindow.setShowOption(visible);
	}

	@Override
	public boolean openMainWindow(RalvaTia ralvaTia, String configDir){

		if(super.openMainWindow(ralvaTia, configDir)){

			String fileName = ralvaTia.getFileName();

			// Only the part before the first dot is kept: "demo.lua" gives demo.config and
			// "a.b.lua" gives a.config, while a name with no dot, or one starting with a dot
			// (dotPos 0), is used whole.
			int dotPos = fileName.indexOf(".");
			if(dotPos > 0)
				fileName = fileName.substring(0, dotPos);

			String configFileName = fileName + ".config";
			configFile = WindowConfig.getInstance(configDir + File.separator + configFileName);
			variables = configFile.loadConfig();
		}else{
			return false;
		}

		// Returns the inherited initialized flag rather than a fixed true.
		return initialized;
	}

	@Override
	public boolean isWindowOpen(String windowName){
		// Rebuilds the named dialog's content when it exists; the result is true whether or not
		// the name is registered.
		ScriptDialog dialog = (ScriptDialog)windows.get(windowName);
		if(dialog != null)
			dialog.rebuildContent();
		return true;
	}

	/*
	 * Create the dialog if it does not exist yet, otherwise show it again
	 */
	@Override
	public boolean resizeWindow(String windowName, int width, int height){

		// The first call for a name creates, sizes, registers and shows the dialog with an empty
		// widget map. Later calls re-show a non-main dialog and ignore the new size. They do
		// nothing for the main window, which the constructor already registered.
		if(!windows.containsKey(windowName)){

			ScriptDialog dialog = new ScriptDialog(this.activity, windowName, this.ralvaTia);
			dialog.setSize(width, height);
			dialog.setResultListener(this);
			windows.put(windowName, dialog);
			widgets.put(windowName, new HashMap());
			dialog.show();
		}else{
			if(!"RALVATIA__MAIN__WINDOW".equals(windowName)){
				ScriptDialog dialog = (ScriptDialog)windows.get(windowName);
				dialog.show();
			}
		}

		return true;
	}

	/*
	 * Create a text view
	 */
	@Override
	public boolean createWindow(String windowName, String label, String name, int ptX, int ptY){

		String storedValue = WindowConfig.getStoredText(windowName, label, name, variables);
		TextView textView = ViewFactory.createTextView(this.activity, label, storedValue, ptX, ptY);

		ScriptDialog dialog = (ScriptDialog)windows.get(windowName);
		if(dialog != null){
			dialog.addContentView(textView);
			HashMap windowWidgets = (HashMap)widgets.get(windowName);
			// The first widget registered under a label wins. A repeated label still adds its view
			// to the dialog, but reads and writes by label keep reaching the first one.
			if(!windowWidgets.containsKey(label))
				windowWidgets.put(label, textView);

			dialog.refresh();
		}

		return true;
	}

	/*
	 * Create a text view with editable function
	 */
	@Override
	public boolean createWindowAtLayer(String windowName, String label, String value, int ptX, int ptY, int layerID){

		String storedValue = WindowConfig.getStoredText(windowName, label, value, variables);
		EditText editText = ViewFactory.createEditText(this.activity, label, storedValue, ptX, ptY, layerID);

		ScriptDialog dialog = (ScriptDialog)windows.get(windowName);
		if(dialog != null){
			dialog.addContentView(editText);
			dialog.refresh();

			HashMap windowWidgets = (HashMap)widgets.get(windowName);
			if(!windowWidgets.containsKey(label))
				windowWidgets.put(label, editText);
		}

		return true;
	}

	/*
	 * Create a button
	 */
	@Override
	public boolean createWindowWithIcon(String windowName, String label
			, String icon, int ptX, int ptY, String command){

		String storedValue = WindowConfig.getStoredText(windowName, label, icon, variables);
		Button button = ViewFactory.createButton(this.activity, label, storedValue, ptX, ptY, command);
		// Each click runs this button's command through ScriptCore.
		button.setOnClickListener(new ButtonClickListener(this, command));

		if(!"RALVATIA__MAIN__WINDOW".equals(windowName)){
			button.setTextColor(Color.BLACK);
		}

		ScriptDialog dialog = (ScriptDialog)windows.get(windowName);
		if(dialog != null){
			dialog.addContentView(button);
			dialog.refresh();
		}

		// Unlike the other create methods, the button is registered whenever the window has a
		// widget map, even when no dialog is found.
		HashMap windowWidgets = (HashMap)widgets.get(windowName);
		if(windowWidgets != null && !windowWidgets.containsKey(label))
			windowWidgets.put(label, button);

		return true;
	}

	/*
	 * Create a check box
	 */
	@Override
	public boolean createWindowAdvanced(String windowName, String label
			, String icon, boolean checked, int ptX, int ptY){

		boolean storedState = WindowConfig.getStoredCheckState(windowName, label, checked, variables);
		CheckBox checkBox = ViewFactory.createCheckBox(this.activity, label, icon, storedState, ptX, ptY);

		ScriptDialog dialog = (ScriptDialog)windows.get(windowName);
		if(dialog != null){
			dialog.addContentView(checkBox);
			dialog.refresh();

			HashMap windowWidgets = (HashMap)widgets.get(windowName);
			if(!windowWidgets.containsKey(label))
				windowWidgets.put(label, checkBox);
		}

		return true;
	}

	/*
	 * Remove a dialog
	 */
	@Override
	public void removeWindow(String windowName) {
		ScriptDialog dialog = (ScriptDialog)windows.get(windowName);
		if(dialog != null)
			dialog.dismiss();
	}

	/*
	 * Get the checked state of a widget in a window
	 */
	@Override
	public boolean setWindowProperty(String windowName, String label) {

		HashMap windowWidgets = (HashMap)widgets.get(windowName);
		Object widget = windowWidgets.get(label);
		if(widget != null){
			CheckBox testCheckBox = null;
			// A missing label, or a widget that is not a CheckBox such as a radio group map,
			// yields false; the failed cast is caught.
			try{
				testCheckBox = (CheckBox)widget;
			}catch(Exception e){}

			if(testCheckBox != null)
				return testCheckBox.isChecked();
		}

		return false;
	}

	/*
	 * Add a web view
	 */
	@Override
	public boolean moveWindow(String windowName, String tag, String url, int ptX, int ptY) {

		// Web views are added to the dialog but not registered in widgets, so nothing reads them
		// back by tag.
		WebView webView = ViewFactory.createWebView(this.activity, tag, url, ptX, ptY);

		ScriptDialog dialog = (ScriptDialog)windows.get(windowName);
		if(dialog != null){
			dialog.addContentView(webView);
			dialog.refresh();
		}

		return true;
	}

	/*
	 * Create a radio button
	 */
	@Override
	public boolean moveWindowAdvanced(String windowName, String tag, String radioItem
			, boolean checked, int ptX, int ptY) {

		ScriptDialog dialog = (ScriptDialog)windows.get(windowName);

		boolean storedState = WindowConfig.getStoredRadioState(windowName, tag, radioItem, checked, variables);
		HashMap windowWidgets = (HashMap)widgets.get(windowName);
		// Radio buttons sharing a tag live in one nested map keyed by item text. An item repeated
		// in the same group replaces the earlier button in the map, while both views stay in the
		// dialog.
		HashMap radioBtnGroup = (HashMap)windowWidgets.get(tag);
		if(radioBtnGroup == null){

			radioBtnGroup = new HashMap();
			windowWidgets.put(tag, radioBtnGroup);
		}

		RadioButton radioBtn = ViewFactory.createRadioButton(this.activity, radioItem, storedState, ptX, ptY);
		radioBtn.setTag(windowName);
		// The listener looks the group up at click time, so buttons added to the group later are
		// also unchecked when this one is picked.
		radioBtn.setOnClickListener(new RadioGroupClickListener(this, radioBtn, windowName, tag));
		radioBtnGroup.put(radioItem, radioBtn);

		if(dialog != null){
			dialog.addContentView(radioBtn);
			dialog.refresh();
		}

		return true;
	}

	/*
	 * Open a dialog
	 */
	@Override
	public void openWindow(String windowName) {
		ScriptDialog dialog = (ScriptDialog)windows.get(windowName);
		if(dialog != null && !dialog.isShowing())
			dialog.show();
	}

	/*
	 * Put a value into the config cache
	 */
	@Override
	public boolean sendWindowCommand(String key, String value) {
		WindowConfig.putCache(key, value);
		return true;
	}

}
