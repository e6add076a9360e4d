/*
 * Tests the floating bar and the floating windows its buttons open, all running as services that
 * add views to the WindowManager. bar() launches the app and starts RalvaTiaService with the
 * show-menu intent, then takes the bar singleton. Robolectric only records service starts, so
 * started() takes the next recorded start for a class and builds that service, and startAgain()
 * hands a later start to a service that is already running. windows() and shown() search every
 * view added to the WindowManager by id. State carries between steps through AppState's static
 * fields, default preferences and the script directory.
 */
package com.ralvatia.ui.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvatia.AppTestBase;
import com.ralvatia.R;
import com.ralvatia.bean.AppState;
import com.ralvatia.bean.RalvaTia;
import com.ralvatia.core.Native;
import com.ralvatia.core.ScriptPaths;
import com.ralvatia.services.RalvaTiaService;
import com.ralvatia.services.ScriptRecordService;
import com.ralvatia.tool.FileUtils;
import com.ralvatia.widget.WindowElfView;
import com.ralvatia.widget.WindowRECView;

import wei.mark.standout.StandOutWindow;

public class FloatingBarTest extends AppTestBase {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static WindowElfView bar() {
		launch();
		// create().startCommand(0, 1) runs onCreate and then onStartCommand with start id 1. The
		// bar is expected to exist as the WindowElfView singleton once the show-menu start has
		// been handled.
		Robolectric.buildService(RalvaTiaService.class, RalvaTiaService.createShowMenuIntent(app())).create().startCommand(0, 1);
		return WindowElfView.getInstance();
	}

	static List<View> windows() {
		WindowManager wm = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
		// Every view currently added to the WindowManager, in the order the Robolectric shadow
		// keeps them.
		return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
	}

	/** The next start that was asked of the service cls, other than the window library's close-all. */
	static Intent nextStart(Class cls) {
		// Takes recorded starts off the queue in order, so any start skipped here is consumed and
		// later calls will not see it. Throws when the queue empties before a match is found.
		Intent intent;
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			if (intent.getComponent().getClassName().equals(cls.getName()) && !StandOutWindow.ACTION_CLOSE_ALL.equals(intent.getAction())) {
				return intent;
			}
		}
		throw new AssertionError(cls + " not started");
	}

	/** The service that the last start asked for, started with that intent. */
	static <T extends Service> T started(Class<T> cls) {
		// Builds a fresh service from the matching intent and runs its first start, with start id
		// 1.
		return Robolectric.buildService(cls, nextStart(cls)).create().startCommand(0, 1).get();
	}

	/** Hands the next start of a service that runs already to that same instance, as Android does. */
	static void startAgain(Service running) {
		// Start id 2 delivers the intent to the live instance, as a repeated startService would,
		// instead of building a second service.
		running.onStartCommand(nextStart(running.getClass()), 0, 2);
	}

	/** Selects the script of that file in the open window's list. */
	static void pick(String fileName) {
		// Clicks every row whose script has that file name, passing a null view since the listener
		// is expected to use only the position.
		ListView list = (ListView) shown(R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (fileName.equals(((RalvaTia) list.getAdapter().getItem(i)).getFileName())) {
				list.performItemClick(null, i, 0);
			}
		}
	}

	/**
	 * Returns the first match in window order, or null when no window holds that id.
	 */
	static View shown(int id) {
		for (View window : windows()) {
			View view = window.findViewById(id);
			if (view != null) {
				return view;
			}
		}
		return null;
	}

	@Test
	public void recordWithTheHotKeyThenSaveFromTheTemplate() throws Exception {
		WindowElfView bar = bar();
		// With the default record mode, the record button starts recording and its toast names the
		// hot key that stops it.
		bar.findViewById(R.id.record).performClick();
		assertEquals("开始录制脚本,按下音量下键可停止录制", ShadowToast.getTextOfLatestToast());
		// The touch at (7, 8) is recorded. Key code 114 is then the key that, per the toast, ends
		// this recording and starts the save window.
		Native.touch(7, 8);
		Native.keyEvent(1, 114);
		WindowSaveRecordScript save = started(WindowSaveRecordScript.class);
		EditText name = (EditText) shown(R.id.et_name);
		// A blank name is refused. A valid one writes "录制1.lua" with name, description and path
		// header lines, plus a tab-indented tap line for the recorded touch. The save window is
		// removed afterwards.
		name.setText("  ");
		shown(R.id.btn_submit).performClick();
		assertEquals("文件名不能为空", ShadowToast.getTextOfLatestToast());
		name.setText("录制1");
		((EditText) shown(R.id.et_desc)).setText("描述");
		shown(R.id.btn_submit).performClick();
		String lua = FileUtils.readFile(ScriptPaths.getScriptDir() + "/录制1.lua");
		assertTrue(lua, lua.contains("-- 脚本名称: 录制1\n-- 脚本描述: 描述\n-- 储存路径: " + ScriptPaths.getScriptDir() + "/录制1.lua"));
		assertTrue(lua, lua.contains("\ttap(7, 8)\n"));
		assertNull(shown(R.id.et_name));
	}

	@Test
	public void recordControlStartsAndStopsARecording() throws Exception {
		WindowElfView bar = bar();
		// Record mode -1 makes the record button start ScriptRecordService, whose floating control
		// is used below.
		AppState.recordMode = -1;
		bar.findViewById(R.id.record).performClick();
		started(ScriptRecordService.class);
		View middle = shown(R.id.float_icon_middle);
		// The middle icon toggles recording. Stopping writes the template file with the tap at (1,
		// 2) and then starts the save window.
		middle.performClick();
		assertTrue(AppState.isRecording());
		Native.touch(1, 2);
		middle.performClick();
		assertFalse(AppState.isRecording());
		assertTrue(FileUtils.readFile(ScriptPaths.getTemplatePath()).contains("tap(1, 2)"));
		idle(10);
		assertNotNull(started(WindowSaveRecordScript.class));
		// The top icon hides the control's panel, while WindowRECView.sRecording is expected to
		// stay true.
		shown(R.id.float_icon_top).performClick();
		assertEquals(View.GONE, shown(R.id.float_panel).getVisibility());
		assertTrue(WindowRECView.sRecording);
	}

	@Test
	public void openWindowSelectsRunsByUiModeAndEdits() throws Exception {
		// ui.lua has a ui function that shows a view tagged "t". two.lua has only a comment line.
		writeScript("ui.lua", "function ui() createWindow('RALVATIA__MAIN__WINDOW', 't', '界面文字', 0, 0) end");
		writeScript("two.lua", "-- 第二个");
		WindowElfView bar = bar();
		bar.findViewById(R.id.open).performClick();
		started(WindowOpen.class);
		// OK with no script selected shows the no-selection toast.
		shown(R.id.btn_ok).performClick();
		assertEquals(app().getString(R.string.msg_no_select_script), ShadowToast.getTextOfLatestToast());
		pick("two.lua");
		// The first edit starts WindowEditService. The second is handed to that same instance, and
		// the editor then holds ui.lua's source.
		shown(R.id.btn_edit).performClick();
		WindowEditService edit = started(WindowEditService.class);
		pick("ui.lua");
		shown(R.id.btn_edit).performClick();
		startAgain(edit);
		idle(1000);
		assertTrue(((EditText) shown(R.id.text)).getText().toString().contains("界面文字"));
		// The function picker: type row 1, function row 0 is named 提示信息. Inserting it puts
		// toast("text") at the start of the text.
		shown(R.id.menuButton).performClick();
		((ListView) shown(R.id.lv_function_type)).performItemClick(null, 1, 0);
		ListView functions = (ListView) shown(R.id.lv_function_list);
		functions.performItemClick(null, 0, 0);
		assertEquals("提示信息", ((TextView) shown(R.id.tv_function_name)).getText().toString());
		shown(R.id.btn_insert_keyword).performClick();
		assertTrue(((EditText) shown(R.id.text)).getText().toString().startsWith("toast(\"text\")"));

		// OK runs the selected ui.lua: it becomes AppState.currentScript, and a ScriptWindow shows
		// its "t" view with the text from ui().
		shown(R.id.btn_ok).performClick();
		assertEquals("ui.lua", AppState.currentScript.getFileName());
		boolean text = false;
		for (View window : windows()) {
			// The instanceof test comes first, so findViewWithTag is only called on ScriptWindow
			// views.
			text |= window instanceof ScriptWindow && ((TextView) window.findViewWithTag("t")).getText().toString().equals("界面文字");
		}
		assertTrue(text);
	}

	/** Opens the script of that file from the bar's open window. */
	static void openFromBar(WindowElfView bar, String fileName) {
		bar.findViewById(R.id.open).performClick();
		started(WindowOpen.class);
		pick(fileName);
		shown(R.id.btn_ok).performClick();
	}

	/** The tags of the script views that the floating windows show. */
	static String scriptTags() {
		// Appends each tag found per window, in window order and "z" before "o". For example, one
		// window showing zero.lua gives "z", and no script windows give "".
		String tags = "";
		for (View window : windows()) {
			for (String tag : new String[] { "z", "o" }) {
				tags += window.findViewWithTag(tag) != null ? tag : "";
			}
		}
		return tags;
	}

	@Test
	public void openWindowInUiModeZeroPlaysThroughThePlayService() throws Exception {
		writeScript("zero.lua", "function ui() createWindow('RALVATIA__MAIN__WINDOW', 'z', '零', 0, 0) end");
		writeScript("one.lua", "function ui() createWindow('RALVATIA__MAIN__WINDOW', 'o', '一', 0, 0) end");
		WindowElfView bar = bar();
		// With uiMode 0, confirming the open window starts WindowPlayService to show the script's
		// window.
		AppState.uiMode = 0;
		openFromBar(bar, "zero.lua");
		WindowPlayService play = started(WindowPlayService.class);
		assertEquals("z", scriptTags());

		// Each later open is handed to the running play service. It replaces the shown script
		// window, so the tags go "z", then "o", then "z", and never show both.
		openFromBar(bar, "one.lua");
		startAgain(play);
		idle(1000);
		assertEquals("o", scriptTags());
		assertEquals("one.lua", AppState.currentScript.getFileName());
		openFromBar(bar, "zero.lua");
		startAgain(play);
		idle(1000);
		assertEquals("z", scriptTags());
		// The cancel button is taken from the last window added, and clicking it leaves no script
		// window at all.
		windows().get(windows().size() - 1).findViewById(R.id.btn_cancel).performClick();
		idle(1000);
		assertEquals("", scriptTags());
	}

	@Test
	public void importWindowCopiesThePickedFile() throws Exception {
		FileUtils.writeFile(new File(Environment.getExternalStorageDirectory(), "in.lua").getPath(), "-- x");
		bar().findViewById(R.id.import_script).performClick();
		started(WindowImportService.class);
		ListView files = (ListView) shown(R.id.fileList);
		int at = 0;
		// Scans rows until the one named in.lua is found.
		while (!"in.lua".equals(((TextView) files.getAdapter().getView(at, null, files).findViewById(R.id.dialog_item_name)).getText().toString())) {
			at++;
		}
		files.performItemClick(files.getAdapter().getView(at, null, files), at, 0);
		shown(R.id.select).performClick();
		assertTrue(new File(ScriptPaths.getScriptDir(), "in.lua").isFile());
	}

	@Test
	public void captureWritesABitmapAndShowsItsPreview() throws Exception {
		// One click writes exactly one .bmp file into the capture directory. Its first byte is
		// 'B', as every BMP file's header starts with.
		bar().findViewById(R.id.screen_capture).performClick();
		File[] captures = new File(ScriptPaths.getCaptureDir()).listFiles();
		assertEquals(1, captures.length);
		assertTrue(captures[0].getName().endsWith(".bmp"));
		assertEquals('B', FileUtils.readFile(captures[0].getPath()).charAt(0));
		idle(10);
		// The preview window shows up after the idle and goes away when tapped.
		View preview = shown(R.id.dialog_screenview);
		assertNotNull(preview);
		preview.performClick();
		assertNull(shown(R.id.dialog_screenview));
	}

	@Test
	public void settingsWindowSwitchesKeysAndUiMode() throws Exception {
		WindowElfView bar = bar();
		bar.findViewById(R.id.settings).performClick();
		started(WindowSetting.class);
		((CheckBox) shown(R.id.play_when_call_box)).performClick();
		assertTrue(AppState.playWhenIncomingCall);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("PLAY_WHEN_INCOMING_CALL", false));

		shown(R.id.btn_play).performClick();
		started(WindowPlayControl.class);
		// The play-key window starts with ks_none_box checked. Tapping the pause row unchecks it,
		// and confirming stores 115 in both the PLAY_KEY preference and AppState.startKeyCode,
		// then closes the window.
		assertTrue(((CheckBox) shown(R.id.ks_none_box)).isChecked());
		shown(R.id.ks_pause_text).performClick();
		assertFalse(((CheckBox) shown(R.id.ks_none_box)).isChecked());
		shown(R.id.ks_confirm_btn).performClick();
		assertEquals(115, PreferenceManager.getDefaultSharedPreferences(app()).getInt("PLAY_KEY", 0));
		assertEquals(115, AppState.startKeyCode);
		assertNull(shown(R.id.ks_none_box));

		shown(R.id.set_item_recording_mode).performClick();
		started(WindowRecordControl.class);
		// The record-key window starts with ks_record_box checked. Choosing the pause box stores
		// 115 as AppState.recordKey. The next recording's toast then names the other volume key,
		// and key event 115 stops that recording.
		assertTrue(((CheckBox) shown(R.id.ks_record_box)).isChecked());
		shown(R.id.ks_pause_box).performClick();
		shown(R.id.ks_confirm_btn).performClick();
		assertEquals(115, AppState.recordKey);
		bar.findViewById(R.id.record).performClick();
		assertEquals("开始录制脚本,按下音量上键可停止录制", ShadowToast.getTextOfLatestToast());
		Native.keyEvent(1, 115);

		shown(R.id.btn_running_mode).performClick();
		started(WindowScriptUIMode.class);
		// The UI mode window starts on mode 1. Choosing mode 0 stores 0 in both AppState.uiMode
		// and UI_MODE. That preference is read with default 1, so a key that was never written
		// would fail the check.
		assertTrue(((CheckBox) shown(R.id.mode_1)).isChecked());
		shown(R.id.mode0_txt).performClick();
		shown(R.id.button_ok).performClick();
		assertEquals(0, AppState.uiMode);
		assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app()).getInt("UI_MODE", 1));

		shown(R.id.widget_system_info).performClick();
		started(WindowSystemInfo.class);
		// widget_system_info is both the settings row just clicked and the WebView in the new
		// window. shown() would find the settings row first, so the most recently added window is
		// searched instead.
		String page = shadowOf((WebView) windows().get(windows().size() - 1).findViewById(R.id.widget_system_info)).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("色位: 32"));
		shown(R.id.titleCloseBtn).performClick();
	}

	@Test
	public void barAndRecordControlBuiltOutsideTheirServices() {
		// Building the bar directly still registers it as the singleton and adds it to the
		// WindowManager.
		WindowElfView bar = new WindowElfView(app(), null);
		assertTrue(bar == WindowElfView.getInstance() && windows().contains(bar));
		WindowRECView control = new WindowRECView(app());
		// hide() sets the record control's first child to GONE.
		control.hide();
		assertEquals(View.GONE, control.getChildAt(0).getVisibility());
	}

	@Test
	public void barTogglesDragsAndCloses() throws Exception {
		WindowElfView bar = bar();
		// The menu starts visible. A click on menu_panel hides it, and expand hides the content.
		assertEquals(View.VISIBLE, bar.findViewById(R.id.menu).getVisibility());
		bar.findViewById(R.id.menu_panel).performClick();
		assertEquals(View.GONE, bar.findViewById(R.id.menu).getVisibility());
		bar.findViewById(R.id.expand).performClick();
		assertEquals(View.GONE, bar.findViewById(R.id.content).getVisibility());

		long t = SystemClock.uptimeMillis();
		// A press at (5, 5) followed by a move to (105, 205) is intercepted as a drag. After the
		// release, the window's x has moved by 105 - 5 = 100.
		bar.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertTrue(bar.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 105, 205, 0)));
		bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 105, 205, 0));
		WindowManager.LayoutParams place = (WindowManager.LayoutParams) bar.getLayoutParams();
		assertEquals(100, place.x);

		// The task list is faked so MainActivity appears on top, and recorded starts are cleared.
		// The next start is then the one the close button makes, which carries the hide action.
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app(), "com.ralvatia.ui.MainActivity");
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(top));
		shadowOf(app()).clearStartedServices();
		bar.findViewById(R.id.close).performClick();
		Intent hide = shadowOf(app()).getNextStartedService();
		assertEquals(RalvaTiaService.createHideIntent(app()).getAction(), hide.getAction());
	}
}
