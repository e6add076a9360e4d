package com.ralvatia.tool;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ralvatia.bean.TimeInfo;
import com.ralvatia.core.AppContext;

/**
 * The Java that the core calls for a script: toast, clipboard, http, network time, sound, ids and
 * the screen's real size.
 */
public class NativeCallback {
	public static MediaPlayer mediaPlayer;

	public static void toast(String message) {
		// Posted to the main thread, so the core can call this from any thread.
		AppContext.mainHandler.post(new ToastTask(message));
	}

	public static void setClipboard(String text) {
		AppContext.mainHandler.post(new ClipboardTask(text));
	}

	/** Gets url off the main thread and calls the script's function callbackName with the result. */
	public static void httpGet(String url, int timeout, String callbackName) {
		new Thread(new HttpGetTask(url, timeout, callbackName)).start();
	}

	/** The network's time in ms, waiting at most 10 s; 0 when none could be read. */
	public static long getNetworkTime() {
		Long[] holder = new Long[] { 0L };
		Object lock = new Object();
		// Starting the task while holding lock means its notify cannot come before wait, since
		// notify needs the lock.
		synchronized (lock) {
			new Thread(new NetworkTimeTask(holder, lock)).start();
			try {
				// A timeout or an interrupt leaves holder at 0.
				lock.wait(10000);
			} catch (InterruptedException e) {
			}
		}
		TimeInfo info = new TimeInfo();
		info.time = holder[0];
		return info.time;
	}

	/** Plays a sound file; a sound that still plays is stopped first. */
	public static boolean playSound(String path) {
		try {
			if (mediaPlayer != null) {
				// The previous player is released, which also ends its sound.
				mediaPlayer.release();
			}
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(path);
			mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener());
			mediaPlayer.prepare();
			mediaPlayer.start();
			return true;
		} catch (Exception e) {
			// After a failure no player is kept, so the next call starts fresh.
			mediaPlayer = null;
			return false;
		}
	}

	public static String getDeviceId() {
		// run(), not start(), so the task finishes on this thread before the id is built.
		new DeviceIdTask().run();
		return IDBuilder.buildUniqueDeviceID();
	}

	public static int getRealWidth() {
		return metrics().widthPixels;
	}

	public static int getRealHeight() {
		return metrics().heightPixels;
	}

	private static DisplayMetrics metrics() {
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) AppContext.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
		return dm;
	}
}
