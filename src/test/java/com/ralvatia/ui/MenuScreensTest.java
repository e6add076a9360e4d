/*
 * Opens each screen reachable from the main screen's menu rows and checks what it shows or
 * changes. The settings screen reads and writes the default shared preferences and mirrors them
 * into AppState's static fields. Other screens fill a WebView, list and copy installed packages,
 * show the version, report environment checks, or answer an update check. Activities are reached
 * through open(), which clicks a row, checks the recorded intent and builds the target from it.
 */
package com.ralvatia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvatia.AppTestBase;
import com.ralvatia.R;
import com.ralvatia.bean.AppState;
import com.ralvatia.core.ScriptPaths;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

public class MenuScreensTest extends AppTestBase {

	/** Clicks a menu row of the main screen and starts the screen it asked for. */
	private static <T extends Activity> T open(int row, Class<T> screen) {
		MainActivity main = launch().get();
		main.findViewById(row).performClick();
		// Robolectric records startActivity calls instead of running them, so the target is built
		// here from the recorded intent. The class check makes a wrong row fail at this point.
		android.content.Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void settingsRestoreSaveAndPushIntoAppState() {
		// The preference is stored before the screen opens, so its onCreate has to restore it into
		// both the b2 checkbox and AppState.playWhenIncomingSms.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("PLAY_WHEN_INCOMING_SMS", true).commit();
		ApplicationSettingsActivity settings = open(R.id.setting_item, ApplicationSettingsActivity.class);
		assertTrue(((CheckBox) settings.findViewById(R.id.b2)).isChecked());
		assertTrue(AppState.playWhenIncomingSms);

		// Between them, clicking the r1 row and the b3 box should set playWhenIncomingCall and
		// keepScreenOn, and write PLAY_WHEN_INCOMING_CALL.
		settings.findViewById(R.id.r1).performClick();
		((CheckBox) settings.findViewById(R.id.b3)).performClick();
		assertTrue(AppState.playWhenIncomingCall);
		assertTrue(AppState.keepScreenOn);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("PLAY_WHEN_INCOMING_CALL", false));
		// Each click on r0 flips compatibility mode, so two clicks end at false. The preference is
		// read with default true, so a key that was never written would fail the check.
		settings.findViewById(R.id.r0).performClick();
		assertTrue(AppState.equipmentCompatibilityMode);
		settings.findViewById(R.id.r0).performClick();
		assertFalse(AppState.equipmentCompatibilityMode);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("EQUIPMENT_COMPATIBILITY_MODE", true));

		// Rows h0, h1 and h2 each open a dialog. The first two are told apart by a view id that
		// only that dialog holds.
		settings.findViewById(R.id.h0).performClick();
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.mode_1) != null);
		settings.findViewById(R.id.h1).performClick();
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ks_record_box) != null);
		settings.findViewById(R.id.h2).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	private static String page(WebView view) {
		// Returns the HTML that the WebView last received through loadDataWithBaseURL, as recorded
		// by its Robolectric shadow.
		return shadowOf(view).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void systemInfoFillsThePageFromTheDaemonsFiles() {
		SystemInfoActivity info = open(R.id.system_info, SystemInfoActivity.class);
		String html = page((WebView) info.findViewById(R.id.system_info));
		// The page must carry values read from the device info files. It must also contain no '%'
		// character at all.
		assertTrue(html, html.contains("色位: 32"));
		assertTrue(html, html.contains("红色偏移: 16 位长: 8"));
		assertFalse(html, html.contains("%"));
	}

	@Test
	public void systemInfoWithoutPropertyFileToastsAndShowsNoPage() {
		launch();
		// With the fb info file removed, getSystemInfoHtml returns null and shows a toast naming
		// fb.prop.
		new File(ScriptPaths.getFbInfoPath()).delete();
		assertNull(com.ralvatia.core.ScriptCore.getSystemInfoHtml());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("fb.prop"));
	}

	@Test
	public void installedPackagesListAndCopyOnTap() {
		// A second package is installed into the shadow package manager, so the list holds a known
		// entry besides the app itself.
		PackageInfo other = new PackageInfo();
		other.packageName = "org.example.other";
		other.applicationInfo = new ApplicationInfo();
		other.applicationInfo.packageName = other.packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(other);
		PackageInfoActivity packages = open(R.id.installed_packages_item, PackageInfoActivity.class);
		ListView list = (ListView) packages.findViewById(R.id.installed_packages);
		// at stays -1 if the package is not listed. If it is listed more than once, the last match
		// wins.
		int at = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView name = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.pkg_item_package);
			if ("org.example.other".equals(name.getText().toString())) {
				at = i;
			}
		}
		// The item listener is called with a null view because it only needs the position. It
		// copies the package name to the clipboard and shows the copy_success toast.
		list.performItemClick(null, at, 0);
		ClipboardManager clipboard = (ClipboardManager) packages.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("org.example.other", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(packages.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void courseShowsTheCoursePageAndBackCloses() {
		ScriptCourseActivity course = open(R.id.course_item, ScriptCourseActivity.class);
		assertTrue(page((WebView) course.findViewById(R.id.webview)).contains("脚本教程"));
		// The back button finishes the course screen.
		course.findViewById(R.id.back_button).performClick();
		assertTrue(course.isFinishing());
	}

	@Test
	public void aboutFillsInTheVersion() {
		AboutActivity about = open(R.id.about, AboutActivity.class);
		// The about text begins with the app name and the version, followed by a newline.
		assertTrue(((TextView) about.findViewById(R.id.text)).getText().toString().startsWith("脚本精灵 1.0\n"));
	}

	@Test
	public void testEnvironmentReportsEachCheck() throws Exception {
		// envReport comes from the test base. The root-check line is expected to read success or
		// failure depending on what RootShell reports here, so the test holds either way.
		TestEnvActivity env = open(R.id.test_env, TestEnvActivity.class);
		String report = envReport(env);
		assertTrue(report, report.contains("远程管理启动成功"));
		assertTrue(report, report.contains("包名：com.ralvatia"));
		assertTrue(report, report.contains("核心版本：stand-in 1.0"));
		assertTrue(report, report.contains("通道(control)已找到"));
		boolean root = com.ralvatia.tool.root.RootShell.checkRootAccess();
		assertTrue(report, report.contains("正在尝试获取root权限...\n" + (root ? "成功" : "失败")));
		// A PopupMenu supplies a real Menu object. onCreateOptionsMenu must return true and add
		// exactly one item to it.
		Menu menu = new android.widget.PopupMenu(env, env.findViewById(R.id.check_out)).getMenu();
		assertTrue(env.onCreateOptionsMenu(menu));
		assertEquals(1, menu.size());
	}

	@Test
	public void feedbackOpensADialog() {
		MainActivity main = launch().get();
		main.findViewById(R.id.feedback_item).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void updateCheckToastsOnlyWhenAsked() {
		MainActivity main = launch().get();
		// No toast after launch means any update check made at startup stays silent.
		assertNull(ShadowToast.getTextOfLatestToast());
		// setAnswer picks the result the update agent reports. Before the first setAnswer, the
		// check ends in the up-to-date toast. Answer 3 gives the timeout toast, and answer 0 with
		// a response gives a dialog. The test ends by setting answer 1 with no response.
		main.findViewById(R.id.update_item).performClick();
		assertEquals("当前已为最新版本", ShadowToast.getTextOfLatestToast());
		UmengUpdateAgent.setAnswer(3, null);
		main.findViewById(R.id.update_item).performClick();
		assertEquals("超时", ShadowToast.getTextOfLatestToast());
		UmengUpdateAgent.setAnswer(0, new UpdateResponse("2.0", "新功能"));
		main.findViewById(R.id.update_item).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		UmengUpdateAgent.setAnswer(1, null);
	}
}
