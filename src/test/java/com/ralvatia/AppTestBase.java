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

import com.ralvatia.core.AppContext;
import com.ralvatia.core.Native;
import com.ralvatia.tool.FileUtils;
import com.ralvatia.ui.MainActivity;

/**
 * Starts each test from a fresh core, as a new process would, and offers the launcher start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	@Before
	public void freshCore() {
		AppContext.AppContextHolder = null;
		Native.screen.clear();
		com.ralvatia.widget.WindowElfView.visible = false;
		com.ralvatia.widget.WindowRECView.sRecording = false;
		try {
			java.lang.reflect.Field opened = com.ralvatia.ui.ScriptWindowBase.class.getDeclaredField("initialized");
			opened.setAccessible(true);
			opened.set(null, false);
			java.lang.reflect.Field bar = com.ralvatia.widget.WindowElfView.class.getDeclaredField("instance");
			bar.setAccessible(true);
			bar.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@After
	public void stopScripts() {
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
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		return controller;
	}

	public static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
	}
}
