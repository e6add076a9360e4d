/*
 * Copies a string to the system clipboard when run. It looks up several known setters on the
 * ClipboardManager's runtime class by reflection, calls each one that exists, then calls the
 * public setText. Every lookup or invocation failure is swallowed or only printed, so the task
 * never throws. On a platform exposing several of these methods, the text is written several
 * times.
 */
package com.ralvatia.tool;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.ralvatia.core.AppContext;

import java.lang.reflect.Method;

final class ClipboardTask implements Runnable {

	final String text;

	ClipboardTask(String text) {
		this.text = text;
	}

	@Override
	public void run() {
		try {
			ClipboardManager cm = (ClipboardManager) AppContext.context.getSystemService(Context.CLIPBOARD_SERVICE);
			Method setTextMethod = null;
			Method setClipboardTextMethod = null;
			Method setPrimaryClipMethod = null;
			Method setPrimaryClipWithStringMethod = null;
			// getDeclaredMethod sees only methods declared on the exact runtime class, not
			// inherited ones, so any of these lookups may leave its variable null.
			try {
				setTextMethod = cm.getClass().getDeclaredMethod("setText", String.class);
			} catch (Exception e) {
			}
			try {
				setClipboardTextMethod = cm.getClass().getDeclaredMethod("setClipboardText", String.class);
			} catch (Exception e) {
			}
			try {
				setPrimaryClipMethod = cm.getClass().getDeclaredMethod("setPrimaryClip", ClipData.class);
			} catch (Exception e) {
			}
			try {
				setPrimaryClipWithStringMethod = cm.getClass().getDeclaredMethod("setPrimaryClip", ClipData.class, String.class);
			} catch (Exception e) {
			}
			if (setTextMethod != null) {
				try {
					setTextMethod.invoke(cm, new Object[]{text});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (setClipboardTextMethod != null) {
				try {
					setClipboardTextMethod.invoke(cm, new Object[]{text});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (setPrimaryClipMethod != null) {
				try {
					ClipData data = ClipData.newPlainText(null, text);
					setPrimaryClipMethod.invoke(cm, new Object[]{data});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (setPrimaryClipWithStringMethod != null) {
				try {
					ClipData data = ClipData.newPlainText(null, text);
					// The two-argument overload receives an empty string as its second argument.
					setPrimaryClipWithStringMethod.invoke(cm, new Object[]{data, ""});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// A null cm makes every lookup above fail inside its own catch, so this check is what
			// keeps the direct calls from running on it.
			if (cm != null) {
				try {
					cm.setText(text);
				} catch (Exception e) {
				}
				try {
					ClipData.newPlainText("ralvatia", text);
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
