package com.ralvatia.ui.window;

import java.util.HashMap;

import android.app.Activity;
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
import com.ralvatia.core.ScriptCore;
import com.ralvatia.core.ScriptPaths;
import com.ralvatia.dialog.ScriptRunDialog;

/**
 * Builds the views of a script's windows (a width or height below 1 wraps the content), reads and
 * writes their values, and starts a script from an activity.
 */
public class ViewFactory {

	/**
	 * A width or height below 1 wraps the content. For example, 0 and -1 both wrap, so
	 * MATCH_PARENT (-1) can't be asked for here.
	 */
	private static LinearLayout.LayoutParams size(int width, int height) {
		return new LinearLayout.LayoutParams(width < 1 ? LinearLayout.LayoutParams.WRAP_CONTENT : width,
				height < 1 ? LinearLayout.LayoutParams.WRAP_CONTENT : height);
	}

	private static <T extends TextView> T place(T view, String id, String text, int width, int height) {
		// The script's id is kept as the view's tag.
		view.setTag(id);
		view.setText(text);
		// Dark text for the white panels that hold these views, whatever the window's theme.
		view.setTextColor(Color.BLACK);
		view.setLayoutParams(size(width, height));
		return view;
	}

	public static TextView createTextView(Context context, String id, String text, int width, int height) {
		return place(new TextView(context), id, text, width, height);
	}

	public static EditText createEditText(Context context, String id, String text, int width, int height, int layer) {
		return place(new EditText(context), id, text, width, height);
	}

	/** A button whose click sends command to the running script. */
	public static Button createButton(Context context, String id, String text, int width, int height, String command) {
		Button button = place(new Button(context), id, text, width, height);
		button.setOnClickListener(new ViewButtonClickListener(null, command));
		return button;
	}

	public static CheckBox createCheckBox(Context context, String id, String text, boolean checked, int width, int height) {
		CheckBox box = place(new CheckBox(context), id, text, width, height);
		box.setChecked(checked);
		return box;
	}

	public static RadioButton createRadioButton(Context context, String text, boolean checked, int width, int height) {
		// A radio button's tag and text are both its text. WindowConfig stores a radio group's
		// value as the text of its checked button.
		RadioButton button = place(new RadioButton(context), text, text, width, height);
		button.setChecked(checked);
		return button;
	}

	/** Shows url, or the text itself as a page when it is no address. */
	public static WebView createWebView(Context context, String id, String url, int width, int height) {
		WebView webView = new WebView(context);
		webView.setTag(id);
		webView.setLayoutParams(size(width, height));
		// Only http, https and file addresses are loaded. Anything else is shown as HTML, so an
		// address without a scheme appears as plain text.
		if (url != null && url.matches("^(https?|file)://.*")) {
			webView.loadUrl(url);
		} else {
			webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
		}
		return webView;
	}

	public static LinearLayout createHorizontalLayout(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		return layout;
	}

	public static LinearLayout createVerticalLayout(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		return layout;
	}

	/** The value of one view of a window, as WindowConfig stores it; null when there is none. */
	public static String getInputValue(String windowName, String id, HashMap views) {
		// views maps a window name to its own map of id to view. An unknown window or id gives
		// null.
		HashMap window = (HashMap) views.get(windowName);
		Object view = window == null ? null : window.get(id);
		return view == null ? null : WindowConfig.valueOf(view);
	}

	public static void setInputText(String windowName, String id, String text, HashMap views) {
		HashMap window = (HashMap) views.get(windowName);
		Object view = window == null ? null : window.get(id);
		// Radio groups, which are maps rather than views, and unknown ids are left as they are
		// without notice.
		if (view instanceof TextView) {
			((TextView) view).setText(text);
		}
	}

	/**
	 * In UI mode 1 a text script opens its own window over the activity; otherwise the run options
	 * dialog asks how to play it.
	 */
	public static void runScript(Activity activity, RalvaTia script) {
		// Both the mode and the script type must match; any other script goes to the run options
		// dialog.
		if (AppState.uiMode == 1 && ScriptCore.isSupported(script.getPath(), script.getType())) {
			ActivityWindowManager manager = new ActivityWindowManager(activity, script);
			// The current script and the window manager are set before the main window opens, so
			// the script's calls find them.
			AppState.currentScript = script;
			ScriptCore.setWindowManager(manager);
			// The script is marked as opened only when its main window really opened.
			if (manager.openMainWindow(script, ScriptPaths.getAppDir())) {
				ScriptCore.markOpened(script.getPath(), script.getType());
			}
		} else {
			new ScriptRunDialog(activity, script).show();
		}
	}
}
