/*
 * Runs the same script window protocol as the dialog manager, but builds its windows from a plain
 * Context. windows maps each name to a ScriptWindow, and widgets maps it to a label-to-widget map.
 * Each create method builds a view through ViewFactory, seeds it from the loaded config variables,
 * adds it to the window and registers it by label. resizeWindow only creates windows, while
 * openWindow shows and removeWindow hides them. openMainWindow has to succeed before onAction,
 * which reads the configFile it sets.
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

import java.io.File;
import java.util.HashMap;

/**
 * View-based counterpart of ActivityWindowManager. Its windows are ScriptWindow views rather than
 * dialogs.
 */
public class ViewWindowManager extends com.ralvatia.ui.ScriptWindowBase implements WindowListener{

	/**
	 * Package-visible so ViewRadioClickListener can read it. Maps a window name to a map from
	 * label to widget, where a radio group tag maps instead to a nested map from item text to
	 * RadioButton.
	 */
	HashMap widgets;
	/**
	 * Window name to ScriptWindow; removeWindow only hides, so a name stays registered.
	 */
	private HashMap windows;
	private Context context;
	private WindowConfig configFile;
	/**
	 * Config variables loaded by openMainWindow, read by the create methods and saved on a
	 * main-window confirm.
	 */
	private HashMap variables;

	public ViewWindowManager(Context context){
		this.context = context;

		ScriptWindow dialog = new ScriptWindow(this.context, "RALVATIA__MAIN__WINDOW", null);
		dialog.setWindowListener(this);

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
			try{
				optionWidget = (CheckBox)widget;
			}catch(Exception e){}

			if(optionWidget != null)
				optionWidget.setChecked(checked);
		}
	}

	@Override
	public void onAction(String windowName, boolean confirm){

		// This collection runs before the clear below, while this window's widgets are still
		// registered.
		AppState.configValues = configFile.collectAllValues(widgets, variables);

		if("RALVATIA__MAIN__WINDOW".equals(windowName)){

			initialized = false;

			// Unlike the dialog manager, confirming only saves here, and cancelling does nothing
			// beyond the shared clean-up.
			if(confirm)
				configFile.saveConfig(variables);
		}

		HashMap currentWindowWidgets = (HashMap)widgets.get(windowName);
		if(currentWindowWidgets != null)
			currentWindowWidgets.clear();

		configFile.clearCache();
	}

	@Override
	public void setVisible(boolean visible){

		// Only the main window's loop layout visibility changes.
		ScriptWindow currentWindow = (ScriptWindow)windows.get("RALVATIA__MAIN__WINDOW");

		if(currentWindow != null)
			currentWindow.setShowLoopLayout(visible);
	}

	@Override
	public boolean openMainWindow(RalvaTia ralvaTia, String configDir){

		if(super.openMainWindow(ralvaTia, configDir)){

			String fileName = ralvaTia.getFileName();

			// Only the part before the first dot is kept, so "demo.lua" gives demo.config; a name
			// with no dot, or one starting with a dot, is used whole.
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
		// Recreates the named window's body when it exists; the result is true either way.
		ScriptWindow dialog = (ScriptWindow)windows.get(windowName);
		if(dialog != null)
			dialog.recreateBody();
		return true;
	}

	/*
	 * Create the window with the given size if it does not exist yet
	 */
	@Override
	public boolean resizeWindow(String windowName, int width, int height){

		// A new window gets a LinearLayout size from width and height and an empty widget map, but
		// is not shown. An existing one, the main window included, has its content cleared and
		// keeps its original size and widget map.
		if(!windows.containsKey(windowName)){

			ScriptWindow dialog = new ScriptWindow(this.context, windowName, null);
			dialog.setLayoutParams(new LinearLayout.LayoutParams(width, height));
			dialog.setWindowListener(this);
			windows.put(windowName, dialog);
			widgets.put(windowName, new HashMap());

		}else{
			((ScriptWindow)windows.get(windowName)).clearContent();
		}

		return true;
	}

	/*
	 * Create a text view
	 */
	@Override
	public boolean createWindow(String windowName, String label, String name, int ptX, int ptY){

		String storedValue = WindowConfig.getStoredText(windowName, label, name, variables);
		TextView textView = ViewFactory.createTextView(this.context, label, storedValue, ptX, ptY);

		ScriptWindow dialog = (ScriptWindow)windows.get(windowName);
		if(dialog != null){
			dialog.addContent(textView);
			HashMap windowWidgets = (HashMap)widgets.get(windowName);
			// The first widget under a label wins; a repeated label still adds its view, but
			// lookups by label reach the first one.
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
		EditText editText = ViewFactory.createEditText(this.context, label, storedValue, ptX, ptY, layerID);

		ScriptWindow dialog = (ScriptWindow)windows.get(windowName);
		if(dialog != null){
			dialog.addContent(editText);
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
		Button button = ViewFactory.createButton(this.context, label, storedValue, ptX, ptY, command);
		// Each click runs this button's command through ScriptCore.
		button.setOnClickListener(new ViewButtonClickListener(this, command));

		if(!"RALVATIA__MAIN__WINDOW".equals(windowName)){
			button.setTextColor(Color.BLACK);
		}

		ScriptWindow dialog = (ScriptWindow)windows.get(windowName);
		if(dialog != null){
			dialog.addContent(button);
			dialog.refresh();

			// Here the button is registered only when the window exists, as with the other widget
			// types.
			HashMap windowWidgets = (HashMap)widgets.get(windowName);
			if(!windowWidgets.containsKey(label))
				windowWidgets.put(label, button);
		}

		return true;
	}

	/*
	 * Create a check box
	 */
	@Override
	public boolean createWindowAdvanced(String windowName, String label
			, String icon, boolean checked, int ptX, int ptY){

		boolean storedState = WindowConfig.getStoredCheckState(windowName, label, checked, variables);
		CheckBox checkBox = ViewFactory.createCheckBox(this.context, label, icon, storedState, ptX, ptY);

		ScriptWindow dialog = (ScriptWindow)windows.get(windowName);
		if(dialog != null){
			dialog.addContent(checkBox);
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
		ScriptWindow dialog = (ScriptWindow)windows.get(windowName);
		// The window is hidden, not discarded, so openWindow can show it again.
		if(dialog != null)
			dialog.hide();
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
			try{
				// A missing label or a non-CheckBox widget, such as a radio group map, yields
				// false; the failed cast is caught.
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

		WebView webView = ViewFactory.createWebView(this.context, tag, url, ptX, ptY);

		ScriptWindow dialog = (ScriptWindow)windows.get(windowName);
		if(dialog != null){
			dialog.addContent(webView);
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

		ScriptWindow dialog = (ScriptWindow)windows.get(windowName);

		boolean storedState = WindowConfig.getStoredRadioState(windowName, tag, radioItem, checked, variables);
		HashMap windowWidgets = (HashMap)widgets.get(windowName);
		// Radio buttons sharing a tag share one nested map keyed by item text; a repeated item
		// replaces the earlier button in the map.
		HashMap radioBtnGroup = (HashMap)windowWidgets.get(tag);
		if(radioBtnGroup == null){

			radioBtnGroup = new HashMap();
			windowWidgets.put(tag, radioBtnGroup);
		}

		RadioButton radioBtn = ViewFactory.createRadioButton(this.context, radioItem, storedState, ptX, ptY);
		radioBtn.setTag(windowName);
		// The listener fetches the group at click time, so buttons added later are unchecked too
		// when this one is picked.
		radioBtn.setOnClickListener(new ViewRadioClickListener(this, radioBtn, windowName, tag));
		radioBtnGroup.put(radioItem, radioBtn);

		if(dialog != null){
			dialog.addContent(radioBtn);
			dialog.refresh();
		}

		return true;
	}

	/*
	 * Open a dialog
	 */
	@Override
	public void openWindow(String windowName) {
		ScriptWindow dialog = (ScriptWindow)windows.get(windowName);
		if(dialog != null)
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
