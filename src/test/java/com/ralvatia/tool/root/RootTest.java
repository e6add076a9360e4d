package com.ralvatia.tool.root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.Timer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.net.Uri;

import com.ralvatia.AppTestBase;
import com.ralvatia.R;
import com.ralvatia.core.ScriptCore;
import com.ralvatia.core.ScriptPaths;
import com.ralvatia.tool.FileUtils;
import com.ralvatia.ui.TestEnvActivity;
import com.ralvatia.ui.WebCoreActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Checks the root shell and daemon start, their callbacks and the reports they lead to.
 */
public class RootTest extends AppTestBase {
	static class Result implements RootCallback {
		/**
		 * Callbacks are appended in the order they come, so two show as e.g. "deniedgranted".
		 */
		String got = "";

		public void onRootGranted() {
			got += "granted";
		}

		public void onRootDenied() {
			got += "denied";
		}
	}

	private static String pidFile() {
		return ScriptPaths.getBaseDir() + "/core/service/control/proc/main";
	}

	@Test
	public void daemonRestartReportsDeniedToTheAppThenStartsAndReports() throws Exception {
		File success = new File(scriptDir().getParentFile(), "successed");
		File version = new File(scriptDir().getParentFile(), "core/version");
		new File(scriptDir().getParentFile(), "core/service/control/proc/main").delete();
		// With the version path turned into a directory the daemon cannot start: the launch shows
		// the denied toast, writes an error file and no success file.
		version.delete();
		version.mkdir();
		launch();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.daemon_denied), ShadowToast.getTextOfLatestToast());
		assertFalse(ScriptCore.isReady());
		assertFalse(success.exists());
		assertTrue(new File(ScriptPaths.getBaseDir(), "error").isFile());

		// The directory is removed so the next start can succeed.
		version.delete();
		Result result = new Result();
		// The start reports granted, writes the success file, leaves a live pid and creates the
		// control fifo.
		assertTrue(RootShell.ensureDaemon(ScriptPaths.getBaseDir() + "/core", pidFile(), 0, result));
		idle(10);
		assertEquals("granted", result.got);
		assertTrue(success.isFile());
		assertTrue(RootShell.isPidAlive(pidFile()));
		assertTrue(new File(ScriptPaths.getBaseDir(), "core/service/fifo/script_runtime/in/control").exists());

		// With the daemon alive, a second start neither writes the success file nor calls back.
		success.delete();
		Result again = new Result();
		RootShell.ensureDaemon(ScriptPaths.getBaseDir() + "/core", pidFile(), 0, again);
		idle(10);
		assertFalse(success.exists());
		assertEquals("", again.got);
		// The report came before the 15 s timeout, which then tells nothing more.
		Thread.sleep(15500);
		assertEquals("granted", result.got);
	}

	@Test
	public void pidAliveOnlyForARunningProcess() throws Exception {
		launch();
		File pid = new File(ScriptPaths.getBaseDir(), "test.pid");
		assertFalse(RootShell.isPidAlive(pid.getPath()));
		// A pid this near Integer.MAX_VALUE names no process, and an empty file names none either.
		FileUtils.writeFile(pid.getPath(), "2147483646");
		assertFalse(RootShell.isPidAlive(pid.getPath()));
		FileUtils.writeFile(pid.getPath(), "");
		assertFalse(RootShell.isPidAlive(pid.getPath()));
		// /proc/self resolves to this JVM's own pid; the trailing newline must not make the check
		// fail.
		FileUtils.writeFile(pid.getPath(), new File("/proc/self").getCanonicalFile().getName() + "\n");
		assertTrue(RootShell.isPidAlive(pid.getPath()));
	}

	@Test
	public void commandReachesTheSuShell() throws Exception {
		File out = new File(RuntimeEnvironment.getApplication().getFilesDir(), "su.out");
		assertTrue(RootShell.execCommand("echo 已执行 > " + out.getPath()));
		// The su shell runs the command on its own, so the test waits up to 5 s for its output.
		for (int i = 0; i < 100 && out.length() == 0; i++) {
			Thread.sleep(50);
		}
		assertEquals("已执行", FileUtils.readString(out.getPath()));
	}

	@Test
	public void noResultBeforeTheTimeoutReportsDenied() {
		// The flag is static and shared: cleared, a timeout reports denied.
		RootShell.callbackFlag = false;
		Result result = new Result();
		new RootTimeoutTask(result, new Timer()).run();
		assertEquals("denied", result.got);
		// A grant through any wrapper sets the shared flag, so a later timeout reports granted,
		// even to a callback that never got one.
		new RootCallbackWrapper(new Result(), new Timer()).onRootGranted();
		new RootTimeoutTask(result, new Timer()).run();
		assertEquals("deniedgranted", result.got);
	}

	@Test
	public void environmentReportShowsAFailedDaemonInRed() throws Exception {
		launch();
		new File(ScriptPaths.getBaseDir(), "successed").delete();
		// The error file's text is shown under the failure line.
		FileUtils.writeFile(ScriptPaths.getBaseDir() + "/error", "无法启动");
		// Without the runtime pid file the service check reports that its state file is missing.
		new File(ScriptPaths.getBaseDir(), "core/service/script_runtime/proc/main").delete();
		TestEnvActivity env = Robolectric.buildActivity(TestEnvActivity.class).setup().get();
		String report = envReport(env);
		assertTrue(report, report.contains("远程管理启动失败\n无法启动"));
		assertTrue(report, report.contains("正在检测脚本运行服务...\n状态文件未找到"));
	}

	@Test
	public void linkActivityHandlesTheLinkOnEachResume() {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ralvatia://open?x=1"));
		link.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The link must resolve to WebCoreActivity through the manifest, not only by being started
		// directly.
		assertEquals(WebCoreActivity.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
		int resumed = MobclickAgent.resumed;
		Robolectric.buildActivity(WebCoreActivity.class, link).setup().pause().resume();
		// setup resumes once and resume() once more, and the link is handled and logged on each
		// resume.
		assertEquals(resumed + 2, MobclickAgent.resumed);
		int logged = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ralvatia")) {
			logged += item.msg.equals("scheme ==ralvatia  url == ralvatia://open?x=1") ? 1 : 0;
		}
		assertEquals(2, logged);
	}
}
