/*
 * Checks the windows that a script's ui function builds and how their values flow into a run. In
 * UI mode 1 those windows show as dialogs over the main activity, and WindowOpen shows them as
 * floating windows. Confirming a window stores its values in AppState.configValues and in a config
 * file named after the script, and the script's main function reads them back. The file also
 * covers WindowCoreService's alert and run actions, ActionType lookup by value, and WindowConfig's
 * rules for preferring stored values over defaults.
 */
package com.ralvatia.ui.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralvatia.AppTestBase;
import com.ralvatia.R;
import com.ralvatia.bean.AppState;
import com.ralvatia.core.EngineTest;
import com.ralvatia.core.ScriptCore;
import com.ralvatia.core.ScriptPaths;
import com.ralvatia.services.RalvaTiaService;
import com.ralvatia.tool.FileUtils;
import com.ralvatia.ui.MainActivity;

public class ScriptWindowsTest extends AppTestBase {
	/**
	 * A ui function that fills the main window with these views: a label, a text field "name", a
	 * button "go" carrying "hello", a checkbox "fast", a radio pair "speed" and an HTML "page". It
	 * then changes the label and checks "fast". It also fills a second window, "more", with
	 * "extra" and "note", and calls setVisible(false). main toasts name, speed, "checked" and
	 * more.note joined together. Example: name "改过", speed "快", checked "默认" and no note give
	 * "改过快默认".
	 */
	static final String UI = "function ui()\n local W = 'RALVATIA__MAIN__WINDOW'\n"
			+ " createWindow(W, 'label', '说明', 0, 0)\n createWindowAtLayer(W, 'name', '默认', 200, 0, 0)\n isWindowOpen(W)\n"
			+ " createWindowWithIcon(W, 'go', '测试', 0, 0, 'hello')\n createWindowAdvanced(W, 'fast', '快速', false, 0, 0)\n"
			+ " moveWindowAdvanced(W, 'speed', '慢', true, 0, 0)\n moveWindowAdvanced(W, 'speed', '快', false, 0, 0)\n"
			+ " moveWindow(W, 'page', '<b>页</b>', 200, 100)\n showMessage(W, 'label', '新说明')\n setOption(W, 'fast', true)\n"
			+ " if setWindowProperty(W, 'fast') then sendWindowCommand('checked', updateField(W, 'name')) end\n"
			+ " resizeWindow('more', 300, 200)\n createWindow('more', 'extra', '另一个', 0, 0)\n createWindowAtLayer('more', 'note', '', 200, 0, 0)\n setVisible(false)\nend\n"
			+ "function onCommand(c) toast('命令' .. c) end\n"
			+ "function main() toast(getValue('RALVATIA__MAIN__WINDOW.name') .. getValue('RALVATIA__MAIN__WINDOW.speed') .. (getValue('checked') or '') .. (getValue('more.note') or '')) end\n";

	private static View tagged(Dialog dialog, String tag) {
		// Searches the dialog's whole decor view for a view with that tag.
		return dialog.getWindow().getDecorView().findViewWithTag(tag);
	}

	private static RadioButton radio(Dialog dialog, String text) {
		java.util.ArrayList<View> found = new java.util.ArrayList<View>();
		// FIND_VIEWS_WITH_TEXT matches text case-insensitively and also by substring. The exact
		// equals check below therefore keeps only the radio button whose text is exactly this.
		dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			if (view instanceof RadioButton && text.equals(((RadioButton) view).getText().toString())) {
				return (RadioButton) view;
			}
		}
		return null;
	}

	private static Dialog mainWindow() {
		// The first showing dialog that holds a "label" view. The "more" window has none, so it is
		// never returned.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && tagged(dialog, "label") != null) {
				return dialog;
			}
		}
		return null;
	}

	/** Taps the first script of the main screen: in UI mode 1 its own window opens over the activity. */
	private static Dialog tapScript(MainActivity main) {
		ListView list = (ListView) main.findViewById(R.id.script_list);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void scriptWindowOverTheActivityBuildsSavesAndPlays() throws Exception {
		writeScript("my.set.lua", UI);
		MainActivity main = launch().get();
		// The dialog shown last is the "more" window, in which btn_delete is hidden. The main
		// window is then found separately, and in it btn_delete is visible.
		Dialog window = tapScript(main);
		assertEquals("另一个", ((TextView) tagged(window, "extra")).getText().toString());
		assertEquals(View.GONE, window.findViewById(R.id.btn_delete).getVisibility());
		window = mainWindow();
		assertEquals(View.VISIBLE, window.findViewById(R.id.btn_delete).getVisibility());
		assertEquals("新说明", ((TextView) tagged(window, "label")).getText().toString());
		assertTrue(((CheckBox) tagged(window, "fast")).isChecked());
		// The main window shows no limit_option here.
		assertEquals(View.GONE, window.findViewById(R.id.limit_option).getVisibility());
		assertTrue(tagged(window, "page") instanceof android.webkit.WebView);
		assertEquals(2, ((ViewGroup) tagged(window, "label").getParent().getParent()).getChildCount());
		// Tapping "go" calls onCommand with "hello", which toasts "命令hello".
		tagged(window, "go").performClick();
		idle(10);
		assertEquals("命令hello", ShadowToast.getTextOfLatestToast());
		// The radio pair is exclusive, so picking "快" clears "慢".
		RadioButton fastRadio = radio(window, "快");
		fastRadio.performClick();
		assertFalse(radio(window, "慢").isChecked());
		((EditText) tagged(window, "name")).setText("改过");

		// OK dismisses the window and puts its values into AppState.configValues. It also writes
		// them to my.config, named after "my.set.lua" up to its first dot, and starts
		// RalvaTiaService.
		window.findViewById(R.id.btn_ok).performClick();
		assertFalse(window.isShowing());
		assertEquals("改过", AppState.configValues.get("RALVATIA__MAIN__WINDOW.name"));
		assertEquals("默认", AppState.configValues.get("checked"));
		String saved = FileUtils.readFile(ScriptPaths.getConfigDir() + "/my.config");
		assertTrue(saved, saved.contains("RALVATIA__MAIN__WINDOW.speed=快"));
		assertEquals(RalvaTiaService.class.getName(), shadowOf(main.getApplication()).getNextStartedService().getComponent().getClassName());
		// Once the script is started, waitFor polls until main's toast shows the stored values.
		ScriptCore.startScript();
		EngineTest.waitFor(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return "改过快默认".equals(ShadowToast.getTextOfLatestToast());
			}
		});

		// A second tap opens "more" first. Filling its note and pressing OK brings up the main
		// window with the saved name and radio choice restored. The run that follows toasts
		// "改过快二号", with no "checked" part this time.
		Dialog more = tapScript(main);
		((EditText) tagged(more, "note")).setText("二号");
		more.findViewById(R.id.btn_ok).performClick();
		Dialog again = mainWindow();
		assertEquals("改过", ((EditText) tagged(again, "name")).getText().toString());
		assertTrue(radio(again, "快").isChecked());
		again.findViewById(R.id.btn_ok).performClick();
		ScriptCore.startScript();
		EngineTest.waitFor(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return "改过快二号".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		tapScript(main);
		// Cancel closes the main window without opening another.
		mainWindow().findViewById(R.id.btn_cancel).performClick();
		assertNull(mainWindow());
	}

	@Test
	public void floatingScriptWindowStartsOrCancels() throws Exception {
		launch();
		// WindowOpen shows the script's window as a floating window. With setVisible(false) in ui,
		// the loop panel is hidden.
		com.ralvatia.bean.RalvaTia script = ScriptCore.loadScript(writeScript("float.lua", UI).getPath());
		WindowOpen.open(FloatingBarTest.app(), script);
		View name = FloatingBarTest.shown(R.id.btn_ok).getRootView().findViewWithTag("name");
		assertEquals(View.GONE, FloatingBarTest.shown(R.id.panel_loopset).getVisibility());
		((EditText) name).setText("浮");
		// Cancelling writes no config file.
		FloatingBarTest.shown(R.id.btn_cancel).performClick();
		idle(1000);
		assertFalse(new File(ScriptPaths.getConfigDir(), "float.config").exists());

		// The second script drops setVisible(false) and uses the loop controls, asking for 3 runs
		// 50 apart.
		WindowOpen.open(FloatingBarTest.app(), ScriptCore.loadScript(writeScript("loop.lua", UI.replace("setVisible(false)", "")).getPath()));
		((CheckBox) FloatingBarTest.shown(R.id.check_loop)).performClick();
		((EditText) FloatingBarTest.shown(R.id.txt_count)).setText("3");
		((EditText) FloatingBarTest.shown(R.id.txt_interval)).setText("50");
		// The toast count is taken before OK, so the three runs of main should add exactly three
		// toasts. The status reads 3 right after OK and is then awaited to become 2. The unedited
		// "name" is stored with its default.
		int toasts = ShadowToast.shownToastCount();
		FloatingBarTest.shown(R.id.btn_ok).performClick();
		assertTrue(new File(ScriptPaths.getConfigDir(), "loop.config").isFile());
		assertEquals("默认", AppState.configValues.get("RALVATIA__MAIN__WINDOW.name"));
		assertEquals(3, ScriptCore.getStatus());
		EngineTest.waitFor(EngineTest.status(2));
		idle(10);
		assertEquals(toasts + 3, ShadowToast.shownToastCount());
	}

	@Test
	public void coreServiceAlertRunsAgainAndRunScriptOpens() throws Exception {
		launch();
		File script = writeScript("again.lua", "function ui() createWindow('RALVATIA__MAIN__WINDOW', 'a', '再来', 0, 0) end");
		Bundle extras = new Bundle();
		extras.putString("path", script.getPath());
		// The alert action with a script path shows a window whose button_ok runs that script
		// again. This makes it the current script and shows its window with the "a" view.
		Intent alert = new Intent(FloatingBarTest.app(), WindowCoreService.class).putExtra("action_name", "ConfirmDialog").putExtras(extras);
		Robolectric.buildService(WindowCoreService.class, alert).create().startCommand(0, 1);
		FloatingBarTest.shown(R.id.button_ok).performClick();
		assertEquals("again.lua", AppState.currentScript.getFileName());
		assertTrue(FloatingBarTest.shown(R.id.btn_ok).getRootView().findViewWithTag("a") != null);

		// run_script with a path that does not exist shows the unsupported-script toast.
		Intent run = new Intent(FloatingBarTest.app(), WindowCoreService.class).putExtra("action_name", "run_script").putExtra("path", "/none.lua");
		Robolectric.buildService(WindowCoreService.class, run).create().startCommand(0, 1);
		assertEquals(FloatingBarTest.app().getString(R.string.msg_unsupport_script), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void coreServiceStopTakesTheAlertDownAfterARun() throws Exception {
		launch();
		Intent alert = new Intent(FloatingBarTest.app(), WindowCoreService.class).putExtra("action_name", "ConfirmDialog");
		ServiceController<WindowCoreService> core = Robolectric.buildService(WindowCoreService.class, alert).create().startCommand(0, 1);
		// A run_script start handed to the same service leaves the alert showing. Destroying the
		// service removes it.
		core.get().onStartCommand(new Intent(alert).putExtra("action_name", "run_script").putExtra("path", "/none.lua"), 0, 2);
		assertNotNull(FloatingBarTest.shown(R.id.button_ok));
		core.destroy();
		idle(1000);
		assertNull(FloatingBarTest.shown(R.id.button_ok));
	}

	@Test
	public void actionTypesByValue() {
		// An empty value maps to UNKNOWN, while a value with no match gives null.
		assertEquals(ActionType.UNKNOWN, ActionType.fromValue(""));
		assertEquals(ActionType.ALERT, ActionType.fromValue("ConfirmDialog"));
		assertEquals(ActionType.RUN_SCRIPT, ActionType.fromValue("run_script"));
		assertNull(ActionType.fromValue("x"));
	}

	@Test
	public void storedValuesWinOverDefaultsAndCacheClears() {
		// Stored keys take the form "window.name". A stored value wins over the default, and a
		// missing key falls back to the default.
		HashMap config = new HashMap();
		config.put("w.t", "存");
		config.put("w.c", "false");
		config.put("w.r", "乙");
		assertEquals("存", WindowConfig.getStoredText("w", "t", "默认", config));
		assertEquals("默认", WindowConfig.getStoredText("w", "u", "默认", config));
		assertFalse(WindowConfig.getStoredCheckState("w", "c", true, config));
		assertTrue(WindowConfig.getStoredCheckState("w", "d", true, config));
		// A radio is on only when the stored value equals its text. So "甲" is off despite its
		// default of true, and "乙" is on despite its default of false.
		assertFalse(WindowConfig.getStoredRadioState("w", "r", "甲", true, config));
		assertTrue(WindowConfig.getStoredRadioState("w", "r", "乙", false, config));
		WindowConfig file = WindowConfig.getInstance(new File(scriptDir(), "t.config").getPath());
		// putCache is static, and collectAllValues includes cached values until clearCache is
		// called. t.config is never written, so loadConfig returns an empty result.
		WindowConfig.putCache("k", "v");
		assertEquals("v", file.collectAllValues(new HashMap(), null).get("k"));
		file.clearCache();
		assertNull(file.collectAllValues(new HashMap(), null).get("k"));
		assertTrue(file.loadConfig().isEmpty());
	}
}
