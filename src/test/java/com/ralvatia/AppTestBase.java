package com.ralvatia;

import java.io.File;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.widget.TextView;

import com.ralvatia.core.AppContext;
import com.ralvatia.core.Native;
import com.ralvatia.tool.FileUtils;
import com.ralvatia.ui.MainActivity;
import com.ralvatia.ui.TestEnvActivity;

/**
 * Starts each test from a fresh core, as a new process would, and offers the launcher start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	@Before
	public void freshCore() {
		// Each static is reset by hand, since the test runner keeps one JVM for many tests and
		// statics outlive a test.
		AppContext.context = null;
		Native.screen.clear();
		com.ralvatia.widget.WindowElfView.visible = false;
		com.ralvatia.widget.WindowRECView.sRecording = false;
		reset(com.ralvatia.ui.ScriptWindowBase.class, "initialized", false);
		reset(com.ralvatia.widget.WindowElfView.class, "instance", null);
		reset(com.ralvatia.ui.window.WindowOpen.class, "activeWindow", null);
		// The daemon is already up, as after a phone's first start, so no launch leaves a 15 s report behind.
		AppContext.context = RuntimeEnvironment.getApplication();
		Native.startDeamon();
		AppContext.context = null;
	}

	/** Static state lives as long as a process; each test is a new one. */
	private static void reset(Class owner, String name, Object value) {
		try {
			java.lang.reflect.Field field = owner.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@After
	public void stopScripts() {
		// Stops any script still looping, so its calls don't reach the next test's screen record.
		Native.stop();
	}

	public static File scriptDir() {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), "ralvatia/script");
	}

	public static File writeScript(String name, String text) throws IOException {
		File file = new File(scriptDir(), name);
		FileUtils.writeFile(file.getPath(), text);
		return file;
	}

	/** MainActivity as the launcher starts it, after its 2 s start-up message has run. */
	public static ActivityController<MainActivity> launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		// Runs the main looper's messages due within 2 s of virtual time, which includes the
		// start-up message; a shorter wait leaves it pending.
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		return controller;
	}

	/** The environment test's report, once it has reached its root check, or as far as it got in 5 s. */
	public static String envReport(TestEnvActivity env) throws InterruptedException {
		String report = "";
		// Up to 100 rounds of 50 ms, about 5 s of real time. The loop ends early once the root
		// check line shows, and callers must accept a report cut short.
		for (int i = 0; i < 100 && !report.contains("root权限...\n"); i++) {
			Thread.sleep(50);
			idle(10);
			report = ((TextView) env.findViewById(R.id.check_out)).getText().toString();
		}
		return report;
	}

	public static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
	}
}
