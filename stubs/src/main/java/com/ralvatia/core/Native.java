package com.ralvatia.core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.JsePlatform;

import android.content.Intent;
import android.os.Looper;

import com.ralvatia.bean.AppState;
import com.ralvatia.callback.CallbackRegistry;
import com.ralvatia.http.HttpFetcher;
import com.ralvatia.tool.FileUtils;
import com.ralvatia.tool.NativeCallback;
import com.ralvatia.ui.ScriptWindowBase;

/**
 * Stand-in for the core's native library and its root daemon. On a phone they run scripts, inject
 * and record touches, read the keys and capture the screen; here everything runs in this process.
 * Text scripts run under LuaJ on a worker thread and see the functions of the api.xml asset, each
 * bound to the Java that does the work. A script's top level runs first; then ui() when its window
 * is opened, main() when it is played, onCommand(cmd) when a window button sends a command. Touches
 * and sleeps act on a stand-in screen that keeps what it was told. Status codes: 2 idle, 3 running,
 * 4 paused; pause, resume and stop take effect between calls. Binary scripts are the maker's format
 * and are never run here.
 */
public class Native {
	public static final String ACTION_DAEMON_RESULT = "com.ralvatia.core.DAEMON_RESULT";
	public static final String VERSION = "stand-in 1.0";

	/** The stand-in screen: every touch, sleep and key it was handed, in order. */
	public static final List<String> screen = new ArrayList<String>();
	public static volatile boolean daemonStarted;

	static volatile int status = 2;
	static volatile boolean stopRequested;
	static volatile boolean recording;
	static final List<String> recorded = new ArrayList<String>();
	static ScriptCallback recordCallback;
	static CoreCallback coreCallback;
	static ScriptWindowBase windowManager;
	static Globals running;
	static Globals ui;
	static final List<String> commands = new ArrayList<String>();
	static final Object pauseLock = new Object();

	static class StopSignal extends RuntimeException {
	}

	/** Lays out what the daemon leaves on disk and reports its start to ContextServiceReceiver. */
	public static void startDeamon() {
		String base = ScriptPaths.getBaseDir();
		String pid;
		try {
			pid = new File("/proc/self").getCanonicalFile().getName();
			FileUtils.writeFile(base + "/core/version", VERSION);
			for (String service : new String[] { "control", "script_runtime" }) {
				new File(base + "/core/service/" + service + "/proc").mkdirs();
				FileUtils.writeFile(base + "/core/service/" + service + "/proc/main", pid);
			}
			for (String way : new String[] { "in", "out" }) {
				new File(base + "/core/service/fifo/script_runtime/" + way).mkdirs();
				FileUtils.writeFile(base + "/core/service/fifo/script_runtime/" + way + "/control", "");
			}
			int w = NativeCallback.getRealWidth(), h = NativeCallback.getRealHeight();
			FileUtils.writeFile(ScriptPaths.getFbInfoPath(), "vinfo.red.offset=16\nvinfo.red.length=8\n"
					+ "vinfo.green.offset=8\nvinfo.green.length=8\nvinfo.blue.offset=0\nvinfo.blue.length=8\n"
					+ "vinfo.alpha.offset=24\nvinfo.alpha.length=8\nvinfo.xres=" + w + "\nvinfo.yres=" + h
					+ "\nvinfo.xres_virtual=" + w + "\nvinfo.yres_virtual=" + h + "\nvinfo.bits_per_pixel=32\n");
			new File(base + "/error").delete();
			FileUtils.writeFile(base + "/successed", pid);
			daemonStarted = true;
		} catch (IOException e) {
			daemonStarted = false;
			new File(base + "/successed").delete();
			try {
				FileUtils.writeFile(base + "/error", String.valueOf(e.getMessage()));
			} catch (IOException ignored) {
			}
		}
		Intent intent = new Intent(ACTION_DAEMON_RESULT);
		intent.setPackage(AppContext.context.getPackageName());
		intent.putExtra("granted", daemonStarted);
		AppContext.context.sendBroadcast(intent);
	}

	public static void setCallback(CoreCallback callback) {
		coreCallback = callback;
	}

	public static void setWindowManager(ScriptWindowBase manager) {
		windowManager = manager;
	}

	public static int getStatus() {
		return status;
	}

	/** Plays each path in turn, count times (below 1: until stopped), waiting gap ms between runs. */
	public static synchronized void play(final List<String> paths, final int count, final int gap) {
		if (status != 2) {
			return;
		}
		stopRequested = false;
		status = 3;
		Thread worker = new Thread(new Runnable() {
			public void run() {
				try {
					for (int n = 0; count < 1 || n < count; n++) {
						for (String path : paths) {
							running = load(path);
							call(running, "main", LuaValue.NONE);
						}
						if (gap > 0) {
							sleep(gap);
						}
						checkpoint();
					}
				} catch (StopSignal stop) {
				} catch (LuaError e) {
					if (!(e.getCause() instanceof StopSignal)) {
						NativeCallback.toast("脚本错误:" + e.getMessage());
					}
				} finally {
					running = null;
					status = 2;
				}
			}
		}, "script-runtime");
		worker.start();
	}

	public static void pause() {
		if (status == 3) {
			status = 4;
		}
	}

	public static void resume() {
		if (status == 4) {
			synchronized (pauseLock) {
				status = 3;
				pauseLock.notifyAll();
			}
		}
	}

	public static void stop() {
		if (status != 2) {
			synchronized (pauseLock) {
				stopRequested = true;
				pauseLock.notifyAll();
			}
		}
	}

	/** Runs the script's top level and its ui() on this thread, with the window calls bound. */
	public static boolean openUi(String path) {
		try {
			ui = load(path);
			call(ui, "ui", LuaValue.NONE);
			return true;
		} catch (LuaError e) {
			NativeCallback.toast("脚本错误:" + e.getMessage());
			return false;
		}
	}

	/** Hands a window command to onCommand of the running script, or of the opened one. */
	public static void command(String command) {
		if (status != 2) {
			synchronized (commands) {
				commands.add(command);
			}
		} else if (ui != null) {
			call(ui, "onCommand", LuaValue.valueOf(command));
		}
	}

	/** A key from the stand-in input: a record key ends a recording, any other goes to the callback. */
	public static void keyEvent(final int action, final int code) {
		screen.add("key " + action + " " + code);
		if (recording && action == 1 && code == AppState.recordKey) {
			stopRecord();
		} else if (coreCallback != null) {
			onMain(new Callable<Object>() {
				public Object call() {
					coreCallback.onServiceEvent(action, code);
					return null;
				}
			});
		}
	}

	/** A touch handed to the stand-in screen; it is recorded while a recording runs. */
	public static void touch(int x, int y) {
		screen.add("tap " + x + " " + y);
		if (recording) {
			recorded.add("\ttap(" + x + ", " + y + ")");
		}
	}

	public static void startRecord(ScriptCallback callback) {
		recorded.clear();
		recordCallback = callback;
		recording = true;
	}

	public static boolean isRecording() {
		return recording;
	}

	/** Writes the recording into the record template and asks the callback to save it. */
	public static void stopRecord() {
		recording = false;
		StringBuilder sb = new StringBuilder("-- 脚本名称: %脚本名称%\n-- 脚本描述: %脚本描述%\n-- 储存路径: %储存路径%\nfunction main()\n");
		for (String line : recorded) {
			sb.append(line).append('\n');
		}
		sb.append("end\n");
		try {
			FileUtils.writeFile(ScriptPaths.getTemplatePath(), sb.toString());
		} catch (IOException e) {
			NativeCallback.toast(e.getMessage());
			return;
		}
		if (recordCallback != null) {
			final ScriptCallback callback = recordCallback;
			onMain(new Callable<Object>() {
				public Object call() {
					callback.showSaveRecordWindow(String.valueOf(System.currentTimeMillis()));
					return null;
				}
			});
		}
	}

	/** Writes a 24-bit BMP of the stand-in screen's size and reports it as a preview. */
	public static boolean capture(String path) {
		int w = NativeCallback.getRealWidth(), h = NativeCallback.getRealHeight();
		int row = (w * 3 + 3) & ~3;
		byte[] data = new byte[54 + row * h];
		data[0] = 'B';
		data[1] = 'M';
		le(data, 2, data.length);
		le(data, 10, 54);
		le(data, 14, 40);
		le(data, 18, w);
		le(data, 22, h);
		data[26] = 1;
		data[28] = 24;
		le(data, 34, row * h);
		try {
			new File(path).getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(path);
			out.write(data);
			out.close();
		} catch (IOException e) {
			return false;
		}
		screen.add("capture " + path);
		CallbackRegistry.showPreview(path);
		return true;
	}

	private static void le(byte[] data, int at, int value) {
		for (int k = 0; k < 4; k++) {
			data[at + k] = (byte) (value >> (8 * k));
		}
	}

	/** Calls a script's http callback function with the status and body. */
	public static void uiHttpCallback(String name, int code, String body) {
		Globals g = running != null ? running : ui;
		if (g != null) {
			call(g, name, LuaValue.varargsOf(LuaValue.valueOf(code), LuaValue.valueOf(body)));
		}
	}

	static void checkpoint() {
		synchronized (pauseLock) {
			while (status == 4 && !stopRequested) {
				try {
					pauseLock.wait();
				} catch (InterruptedException e) {
					throw new StopSignal();
				}
			}
		}
		if (stopRequested) {
			throw new StopSignal();
		}
		String[] pending;
		synchronized (commands) {
			pending = commands.toArray(new String[0]);
			commands.clear();
		}
		for (String command : pending) {
			call(running, "onCommand", LuaValue.valueOf(command));
		}
	}

	static void sleep(long ms) {
		screen.add("sleep " + ms);
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			checkpoint();
			try {
				Thread.sleep(Math.min(20, Math.max(1, end - System.currentTimeMillis())));
			} catch (InterruptedException e) {
				throw new StopSignal();
			}
		}
	}

	static Varargs call(Globals g, String name, Varargs args) {
		LuaValue f = g == null ? LuaValue.NIL : g.get(name);
		return f.isfunction() ? f.invoke(args) : LuaValue.NONE;
	}

	static Object onMain(final Callable<Object> task) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			try {
				return task.call();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		FutureTask<Object> future = new FutureTask<Object>(task);
		AppContext.mainHandler.post(future);
		try {
			return future.get();
		} catch (Exception e) {
			throw new LuaError(e.getMessage());
		}
	}

	static Globals load(String path) {
		Globals g = JsePlatform.standardGlobals();
		bind(g);
		g.loadfile(path).call();
		return g;
	}

	interface Body {
		Object run(Varargs a);
	}

	static void fn(Globals g, String name, final Body body) {
		g.set(name, new VarArgFunction() {
			public Varargs invoke(Varargs a) {
				if (Thread.currentThread().getName().equals("script-runtime")) {
					checkpoint();
				}
				return lua(body.run(a));
			}
		});
	}

	static LuaValue lua(Object o) {
		if (o == null) {
			return LuaValue.NIL;
		} else if (o instanceof Boolean) {
			return LuaValue.valueOf((Boolean) o);
		} else if (o instanceof Number) {
			return LuaValue.valueOf(((Number) o).doubleValue());
		}
		return LuaValue.valueOf(o.toString());
	}

	/** Binds the functions that api.xml lists, and no others. */
	static void bind(Globals g) {
		fn(g, "toast", new Body() {
			public Object run(Varargs a) {
				NativeCallback.toast(a.checkjstring(1));
				return null;
			}
		});
		fn(g, "setClipboard", new Body() {
			public Object run(Varargs a) {
				NativeCallback.setClipboard(a.checkjstring(1));
				return null;
			}
		});
		fn(g, "httpGet", new Body() {
			public Object run(Varargs a) {
				NativeCallback.httpGet(a.checkjstring(1), a.optint(2, 10000), a.checkjstring(3));
				return null;
			}
		});
		fn(g, "httpFetch", new Body() {
			public Object run(Varargs a) {
				HashMap params = null;
				if (a.istable(2)) {
					params = new HashMap();
					LuaTable t = a.checktable(2);
					for (LuaValue k = t.next(LuaValue.NIL).arg1(); !k.isnil(); k = t.next(k).arg1()) {
						params.put(k.tojstring(), t.get(k).tojstring());
					}
				}
				return HttpFetcher.fetch(a.checkjstring(1), params);
			}
		});
		fn(g, "getNetworkTime", new Body() {
			public Object run(Varargs a) {
				return NativeCallback.getNetworkTime();
			}
		});
		fn(g, "playSound", new Body() {
			public Object run(Varargs a) {
				return NativeCallback.playSound(a.checkjstring(1));
			}
		});
		fn(g, "getDeviceId", new Body() {
			public Object run(Varargs a) {
				return NativeCallback.getDeviceId();
			}
		});
		fn(g, "getScreenWidth", new Body() {
			public Object run(Varargs a) {
				return NativeCallback.getRealWidth();
			}
		});
		fn(g, "getScreenHeight", new Body() {
			public Object run(Varargs a) {
				return NativeCallback.getRealHeight();
			}
		});
		fn(g, "tap", new Body() {
			public Object run(Varargs a) {
				touch(a.checkint(1), a.checkint(2));
				return null;
			}
		});
		fn(g, "sleep", new Body() {
			public Object run(Varargs a) {
				sleep(a.checklong(1));
				return null;
			}
		});
		fn(g, "getValue", new Body() {
			public Object run(Varargs a) {
				return AppState.configValues == null ? null : AppState.configValues.get(a.checkjstring(1));
			}
		});
		for (final Method m : ScriptWindowBase.class.getMethods()) {
			if (!Modifier.isAbstract(m.getModifiers())) {
				continue;
			}
			fn(g, m.getName(), new Body() {
				public Object run(Varargs a) {
					Class[] types = m.getParameterTypes();
					final Object[] args = new Object[types.length];
					for (int k = 0; k < types.length; k++) {
						LuaValue v = a.arg(k + 1);
						args[k] = types[k] == int.class ? (Object) v.optint(0)
								: types[k] == boolean.class ? (Object) v.optboolean(false) : v.optjstring(null);
					}
					return onMain(new Callable<Object>() {
						public Object call() throws Exception {
							return windowManager == null ? null : m.invoke(windowManager, args);
						}
					});
				}
			});
		}
	}
}
