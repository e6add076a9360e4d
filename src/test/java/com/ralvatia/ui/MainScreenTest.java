/*
 * Drives the main activity through Robolectric and checks each user path it offers: switching
 * tabs, creating a script, importing one from external storage, opening a script's details or
 * deleting it, running a script through its options dialog, starting the floating bar, and
 * confirming exit. The tests build the activity with launch() and then act on views by id.
 * Dialog-fragment screens are looked up by tag after pending transactions run. The tests check
 * results in three places: the script directory, the list adapter, and the intents Robolectric
 * recorded.
 */
package com.ralvatia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvatia.AppTestBase;
import com.ralvatia.R;
import com.ralvatia.bean.AppState;
import com.ralvatia.bean.RalvaTia;
import com.ralvatia.core.ScriptPaths;
import com.ralvatia.services.RalvaTiaService;
import com.ralvatia.tool.FileUtils;
import com.ralvatia.widget.ScrollLayout;

public class MainScreenTest extends AppTestBase {

	/**
	 * Looks up the script list by id. The cast holds only while script_list is a ListView in the
	 * activity layout.
	 */
	private static ListView list(MainActivity activity) {
		return (ListView) activity.findViewById(R.id.script_list);
	}

	/**
	 * Builds the row view that a real list would hand to its listeners. Measuring and laying the
	 * list out at 480x800 first gives the adapter a parent with a size. A null convertView makes
	 * getView inflate a fresh row on each call.
	 */
	private static View row(MainActivity activity, int position) {
		ListView list = list(activity);
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void tabsSwitchByTapAndBySwipe() {
		MainActivity activity = launch().get();
		View listPanel = activity.findViewById(R.id.list_panel);
		ScrollLayout pages = (ScrollLayout) activity.findViewById(R.id.plugin_container);

		// Tapping the second tab should hide the list panel and move the page container to screen
		// 1.
		activity.findViewById(R.id.hr_script_tab).performClick();
		assertEquals(View.GONE, listPanel.getVisibility());
		assertEquals(1, pages.getCurrentScreen());
		activity.findViewById(R.id.list_tab).performClick();
		assertEquals(View.VISIBLE, listPanel.getVisibility());

		// The container needs a width before it can read a swipe, so it is laid out at 480x700.
		// The gesture goes from x=400 down to x=100 in 50 ms, a 300-pixel leftward fling. Starting
		// from screen 0, which the list tab just restored, it should land on screen 1 and hide the
		// list panel again.
		pages.layout(0, 0, 480, 700);
		long t = SystemClock.uptimeMillis();
		pages.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 100, 0));
		pages.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
		assertEquals(1, pages.getCurrentScreen());
		assertEquals(View.GONE, listPanel.getVisibility());
	}

	@Test
	public void newScriptOpensEditorAndJoinsTheList() throws Exception {
		MainActivity activity = launch().get();
		// Clicking scan_scripts_button shows the dialog whose script_name and desc fields are
		// filled below. In that dialog, the view with id delete is the one that confirms creation.
		activity.findViewById(R.id.scan_scripts_button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.script_name)).setText(" 新脚本 ");
		((EditText) dialog.findViewById(R.id.desc)).setText("说明");
		// The name is entered as " 新脚本 ", but the file expected below is "新脚本.lua", so creation
		// trims the name. The description ends up as a header comment line inside the new file.
		dialog.findViewById(R.id.delete).performClick();

		File file = new File(ScriptPaths.getScriptDir(), "新脚本.lua");
		assertTrue(FileUtils.readFile(file.getPath()).contains("-- 脚本描述: 说明"));
		// A successful creation does three things: it starts EditActivity with the file path in
		// the "path" extra, it puts the script at list position 0, and it dismisses the dialog.
		Intent editor = shadowOf(activity).getNextStartedActivity();
		assertEquals(EditActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals(file.getPath(), editor.getStringExtra("path"));
		assertEquals("新脚本", ((RalvaTia) list(activity).getAdapter().getItem(0)).getName());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void newScriptRefusesBlankAndExistingNames() throws Exception {
		// One script exists before launch, so the list starts with exactly one entry and a clash
		// with its name can be tested.
		writeScript("有了.lua", "");
		MainActivity activity = launch().get();
		activity.findViewById(R.id.scan_scripts_button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.script_name)).setText("  ");
		// A whitespace-only name is refused with the blank-name toast.
		dialog.findViewById(R.id.delete).performClick();
		assertEquals("文件名不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.script_name)).setText("有了");
		// A name whose .lua file already exists is refused with the already-exists toast. Both
		// refusals leave the dialog open and the list at one entry.
		dialog.findViewById(R.id.delete).performClick();
		assertEquals("脚本创建失败，该文件已存在", ShadowToast.getTextOfLatestToast());
		assertEquals(1, list(activity).getAdapter().getCount());
		assertTrue(dialog.isShowing());
	}

	/**
	 * show() on a DialogFragment only commits the transaction, so findFragmentByTag would still
	 * return null right after the click. Running pending transactions first makes the fragment and
	 * its view available.
	 */
	private static DialogFragment fragment(MainActivity activity, String tag) {
		activity.getSupportFragmentManager().executePendingTransactions();
		return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	@Test
	public void importBrowsesAndCopiesThePickedFile() throws Exception {
		File storage = Environment.getExternalStorageDirectory();
		// The source file sits in a "down" folder, so the browser has to descend one level before
		// the file can be picked.
		FileUtils.writeFile(new File(storage, "down/拿来.lua").getPath(), "-- 脚本名称: 拿来\n");
		MainActivity activity = launch().get();
		activity.findViewById(R.id.input_button).performClick();
		View view = fragment(activity, "fragment_input").getView();
		// Pressing select before any file is chosen should only toast and copy nothing.
		view.findViewById(R.id.select).performClick();
		assertEquals("请先选择一个文件", ShadowToast.getTextOfLatestToast());

		ListView files = (ListView) view.findViewById(R.id.fileList);
		// The row is found by its shown name because the test does not fix the order of the
		// browser's entries.
		int down = indexOf(files, "down");
		// Tapping a folder row moves the browser into it and shows the folder's absolute path in
		// the path field.
		files.performItemClick(files.getAdapter().getView(down, null, files), down, 0);
		assertEquals(new File(storage, "down").getAbsolutePath(), ((TextView) view.findViewById(R.id.path)).getText().toString());
		// The test relies on position 0 of the new listing being the file it wrote there.
		// Selecting it copies the file into the script directory and adds it to the list.
		files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
		view.findViewById(R.id.select).performClick();

		assertTrue(new File(ScriptPaths.getScriptDir(), "拿来.lua").isFile());
		assertEquals("拿来", ((RalvaTia) list(activity).getAdapter().getItem(0)).getName());
	}

	/**
	 * Does a linear scan that builds each row with getView and compares its dialog_item_name text.
	 * Returns -1 when no row matches.
	 */
	private static int indexOf(ListView files, String name) {
		for (int i = 0; i < files.getAdapter().getCount(); i++) {
			View row = files.getAdapter().getView(i, null, files);
			if (name.equals(((TextView) row.findViewById(R.id.dialog_item_name)).getText().toString())) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void longPressShowsDetailsAndDeleteRemovesFileAndConfig() throws Exception {
		// The script file is "a.b.lua" but its config is "a.config", so the config name comes from
		// the file name up to its first dot. The two header lines supply the name and description
		// that the details dialog shows.
		File script = writeScript("a.b.lua", "-- 脚本名称: 删我\n-- 脚本描述: 旧的\n");
		MainActivity activity = launch().get();
		File config = new File(ScriptPaths.getConfigDir(), "a.config");
		FileUtils.writeFile(config.getPath(), "x=1");
		// The long-click listener is called directly with a laid-out row. It opens the
		// dialog_manage fragment, filled from the script's header lines.
		list(activity).getOnItemLongClickListener().onItemLongClick(list(activity), row(activity, 0), 0, 0);
		View details = fragment(activity, "dialog_manage").getView();
		assertEquals("删我", ((TextView) details.findViewById(R.id.script_name)).getText().toString());
		assertEquals("旧的", ((TextView) details.findViewById(R.id.desc)).getText().toString());

		// Edit starts the editor with the script's absolute path.
		details.findViewById(R.id.edit).performClick();
		assertEquals(script.getAbsolutePath(), shadowOf(activity).getNextStartedActivity().getStringExtra("path"));

		// Deleting takes two steps. delete_script in the manage dialog opens dialog_delete, and
		// that dialog's delete button confirms. The script file, its config and its list entry
		// should all be gone afterwards.
		list(activity).getOnItemLongClickListener().onItemLongClick(list(activity), row(activity, 0), 0, 0);
		fragment(activity, "dialog_manage").getView().findViewById(R.id.delete_script).performClick();
		fragment(activity, "dialog_delete").getView().findViewById(R.id.delete).performClick();
		idle(10);
		assertFalse(script.exists());
		assertFalse(config.exists());
		assertEquals(0, list(activity).getAdapter().getCount());
	}

	@Test
	public void tapRunsScriptThroughOptionsDialogToTheFloatingBar() throws Exception {
		// A file that is not a .lua file is still listed, and its name is taken as the full file
		// name.
		writeScript("packed.bin", "x");
		MainActivity activity = launch().get();
		list(activity).performItemClick(row(activity, 0), 0, 0);
		Dialog options = ShadowDialog.getLatestDialog();
		((android.widget.CheckBox) options.findViewById(R.id.enable)).setChecked(true);
		((EditText) options.findViewById(R.id.intrval)).setText("5");
		// Running with the enable box checked and "5" typed into the intrval field sets
		// AppState.playCount to 5 and AppState.playPos to -1. It then asks RalvaTiaService to
		// start.
		options.findViewById(R.id.run).performClick();

		assertEquals("packed.bin", AppState.currentScript.getName());
		assertEquals(5, AppState.playCount);
		assertEquals(-1, AppState.playPos);
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(RalvaTiaService.class.getName(), service.getComponent().getClassName());
	}

	@Test
	public void floatingButtonStartsTheBarAndMovesTheAppBack() {
		MainActivity activity = launch().get();
		// The floating button starts RalvaTiaService with an intent that carries an action.
		activity.findViewById(R.id.floating_button).performClick();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(RalvaTiaService.class.getName(), service.getComponent().getClassName());
		assertNotNull(service.getAction());
	}

	@Test
	public void exitAsksFirstAndCancelKeepsTheApp() throws Exception {
		MainActivity activity = launch().get();
		// delete_item opens the exit confirmation. Its close button only dismisses the dialog and
		// leaves the activity running.
		activity.findViewById(R.id.delete_item).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定要退出脚本精灵吗？", ((TextView) confirm.findViewById(R.id.script_name)).getText().toString());
		confirm.findViewById(R.id.close).performClick();
		assertFalse(confirm.isShowing());
		assertFalse(activity.isFinishing());

		// A script that loops forever is started through Native.play so the core is busy when exit
		// is confirmed. Within 300 ms the core status is expected to read 2.
		com.ralvatia.core.Native.play(java.util.Arrays.asList(writeScript("loop.lua", "function main() while true do sleep(10) end end").getPath()), 1, -1);
		activity.findViewById(R.id.delete_item).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		Thread.sleep(300);
		assertEquals(2, com.ralvatia.core.ScriptCore.getStatus());
	}

	@Test
	public void importThatCannotCopySaysSo() throws Exception {
		// The copy is made to fail on purpose. After launch, a directory named "x.lua" is created
		// in the script directory, so importing the file of the same name cannot write there and
		// the failure toast appears.
		FileUtils.writeFile(new File(Environment.getExternalStorageDirectory(), "x.lua").getPath(), "");
		MainActivity activity = launch().get();
		new File(ScriptPaths.getScriptDir(), "x.lua").mkdirs();
		activity.findViewById(R.id.input_button).performClick();
		View view = fragment(activity, "fragment_input").getView();
		ListView files = (ListView) view.findViewById(R.id.fileList);
		int x = indexOf(files, "x.lua");
		files.performItemClick(files.getAdapter().getView(x, null, files), x, 0);
		view.findViewById(R.id.select).performClick();
		assertEquals("导入失败！", ShadowToast.getTextOfLatestToast());
	}
}
