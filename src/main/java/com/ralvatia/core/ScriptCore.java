package com.ralvatia.core;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ralvatia.R;
import com.ralvatia.bean.AppState;
import com.ralvatia.bean.RalvaTia;
import com.ralvatia.tool.DeviceInfo;
import com.ralvatia.tool.FileUtils;
import com.ralvatia.tool.root.RootShell;
import com.ralvatia.ui.ScriptWindowBase;

/**
 * The app's side of the script core: it loads and creates scripts and drives the core (here the
 * stand-in Native) to play, pause, record and capture.
 */
public class ScriptCore {

	/** Sets up the core once: the context, the folders, the daemon and its result receiver. */
	public static void init(Context context) {
		// Set first, because every ScriptPaths getter reads AppContext.context.
		AppContext.context = context.getApplicationContext();
		AppContext.mainHandler = new Handler(Looper.getMainLooper());
		new File(ScriptPaths.getScriptDir()).mkdirs();
		new File(ScriptPaths.getConfigDir()).mkdirs();
		new File(ScriptPaths.getCaptureDir()).mkdirs();
		new File(ScriptPaths.getTemplatePath()).getParentFile().mkdirs();
		// Registered before the daemon is started, so that its result broadcast is not missed.
		// Each call to init adds another receiver.
		AppContext.context.registerReceiver(new ContextServiceReceiver(), new IntentFilter(Native.ACTION_DAEMON_RESULT));
		String core = ScriptPaths.getBaseDir() + "/core";
		// core is the same folder that holds getFbInfoPath's fb.prop.
		RootShell.ensureDaemon(core, core + "/service/control/proc/main", 0, new DaemonResultCallback());
	}

	public static void shutdown() {
		Native.stop();
	}

	public static void setCallback(CoreCallback callback) {
		Native.setCallback(callback);
	}

	public static void setWindowManager(ScriptWindowBase manager) {
		Native.setWindowManager(manager);
	}

	public static boolean isReady() {
		return Native.daemonStarted;
	}

	public static int getStatus() {
		return Native.getStatus();
	}

	public static boolean isRunning() {
		// Any status other than 2 counts as running.
		return Native.getStatus() != 2;
	}

	/** The core runs its scripts from the floating bar, mode 2. */
	public static int getRunMode() {
		return 2;
	}

	/** Type by extension: .lua text (0), .mod model (2), anything else the maker's binary (1). */
	static int typeOf(String path) {
		if (path.endsWith(".lua")) {
			return 0;
		}
		// For example "a.lua" gives 0, "a.mod" gives 2, and "a.txt" gives 1.
		return path.endsWith(".mod") ? 2 : 1;
	}

	/** A bean for the file, name and description from its "-- 脚本名称:" and "-- 脚本描述:" lines. */
	public static RalvaTia loadScript(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		int type = typeOf(path);
		String name = file.getName();
		String desc = "";
		// Types 0 and 2 come from a ".lua" or ".mod" ending, so dot is never -1 here. A directory
		// skips this block and keeps its full name.
		if (type != 1 && file.isFile()) {
			int dot = name.lastIndexOf('.');
			name = name.substring(0, dot);
			try {
				for (String line : FileUtils.readFile(path).split("\n")) {
					if (line.startsWith("-- 脚本名称:")) {
						// Both prefixes are 8 characters long, so substring(8) keeps what follows
						// them. A later matching line overrides an earlier one.
						name = line.substring(8).trim();
					} else if (line.startsWith("-- 脚本描述:")) {
						desc = line.substring(8).trim();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The absolute path lets beans built from different spellings of the same file's path
		// compare equal.
		return new RalvaTia(name, desc, file.getAbsolutePath(), type);
	}

	/** Makes name.lua from the script template; null when that file exists already. */
	public static File createScript(String name, String desc) throws IOException {
		File file = new File(ScriptPaths.getScriptDir(), name + ".lua");
		if (file.exists()) {
			return null;
		}
		// A missing template throws here, before any file is written.
		String template = FileUtils.readString(AppContext.context.getAssets().open("script_template.lua"));
		// replaceAll takes a regex replacement, so quoteReplacement keeps '$' and '\' in the name,
		// description and path literal.
		FileUtils.writeFile(file.getPath(), template.replaceAll("%脚本名称%", Matcher.quoteReplacement(name))
				.replaceAll("%脚本描述%", Matcher.quoteReplacement(desc))
				.replaceAll("%储存路径%", Matcher.quoteReplacement(file.getPath())));
		return file;
	}

	public static boolean isSupported(String path, int type) {
		return type != 1 && new File(path).isFile();
	}

	public static boolean isModelScript(String path, int type) {
		return type == 2;
	}

	/** Stops what runs, so that a new script can be opened. */
	public static void prepare() {
		Native.stop();
	}

	/** Runs the opened script's top level and its ui(), which builds its windows. */
	public static boolean markOpened(String path, int type) {
		return isSupported(path, type) && Native.openUi(path);
	}

	/** Plays path, or the scripts of playList when it has any, count times with pos ms between runs. */
	public static void play(String path, int screenMode, int pos, int count, ArrayList playList) {
		ArrayList paths = new ArrayList();
		// A non-empty playList wins over path. screenMode is not passed on.
		if (playList != null && !playList.isEmpty()) {
			for (Object script : playList) {
				paths.add(((RalvaTia) script).getPath());
			}
		} else {
			paths.add(path);
		}
		// All or nothing: one binary script in the list shows the toast, and nothing plays.
		for (Object p : paths) {
			if (typeOf((String) p) == 1) {
				// Toast.makeText needs a thread with a Looper, so play is meant for the main
				// thread.
				Toast.makeText(AppContext.context, R.string.msg_unsupport_script, Toast.LENGTH_SHORT).show();
				return;
			}
		}
		Native.play(paths, count, pos);
	}

	public static void runModelScript(String path, int type) {
		// Runs once, with no pause. type is not used.
		play(path, AppState.screenMode, -1, 1, null);
	}

	/** Plays the current script as the play settings ask. */
	public static void startScript() {
		if (AppState.currentScript != null) {
			// Only currentScript is played here. playMode and playList are not read.
			play(AppState.currentScript.getPath(), AppState.screenMode, AppState.playPos, AppState.playCount, null);
		}
	}

	public static void pause() {
		Native.pause();
	}

	public static void resume() {
		Native.resume();
	}

	/** Ends a recording, or else the playing script. */
	public static void stopScript() {
		if (Native.isRecording()) {
			Native.stopRecord();
		} else {
			Native.stop();
		}
	}

	public static void startRecording(ScriptCallback callback) {
		Native.startRecord(callback);
	}

	public static boolean captureScreen(String path, int screenMode) {
		// screenMode is not passed to the capture.
		return Native.capture(path);
	}

	public static void runCommand(String command) {
		Native.command(command);
	}

	public static String getSystemInfoHtml() {
		return DeviceInfo.buildDeviceInfo();
	}

	public static String getCourseHtml() {
		try {
			return FileUtils.readString(AppContext.context.getAssets().open("course.html"));
		} catch (IOException e) {
			// The exception's message becomes the page text, and it can be null.
			return e.getMessage();
		}
	}
}
