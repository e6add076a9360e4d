package com.ralvatia.tool;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.ralvatia.core.AppContext;

import java.lang.reflect.Method;

/**
 * Sets the clipboard text by trying every setter variant that the ClipboardManager class declares,
 * then the public setText.
 */
final class ClipboardTask implements Runnable {

	final String text;

	ClipboardTask(String s) {
		text = s;
	}

	@Override
	public void run() {
		try {
			ClipboardManager cm = (ClipboardManager) AppContext.AppContextHolder.getSystemService(Context.CLIPBOARD_SERVICE);
			Method setText1 = null;
			Method setText2 = null;
			Method setText3 = null;
			Method setText4 = null;
			// getDeclaredMethod sees only methods declared on the runtime class itself, so any
			// lookup may fail; a failed lookup leaves its method null.
			try {
				setText1 = cm.getClass().getDeclaredMethod("setText", String.class);
			} catch (Exception se1) {
			}
			try {
				setText2 = cm.getClass().getDeclaredMethod("setClipboardText", String.class);
			} catch (Exception se2) {
			}
			try {
				setText3 = cm.getClass().getDeclaredMethod("setPrimaryClip", ClipData.class);
			} catch (Exception se3) {
			}
			try {
				setText4 = cm.getClass().getDeclaredMethod("setPrimaryClip", ClipData.class, String.class);
			} catch (Exception se4) {
			}
			// Every setter that was found is invoked, so the text can be written several times;
			// one failing call does not stop the rest.
			if (setText1 != null) {
				try {
					setText1.invoke(cm, new Object[]{text});
				} catch (Exception invoke1e) {
					invoke1e.printStackTrace();
				}
			}
			if (setText2 != null) {
				try {
					setText2.invoke(cm, new Object[]{text});
				} catch (Exception invoke2e) {
					invoke2e.printStackTrace();
				}
			}
			if (setText3 != null) {
				try {
					ClipData data = ClipData.newPlainText(null, text);
					setText3.invoke(cm, new Object[]{data});
				} catch (Exception invoke3e) {
					invoke3e.printStackTrace();
				}
			}
			if (setText4 != null) {
				try {
					ClipData data = ClipData.newPlainText(null, text);
					// The empty string fills the second parameter of the two-argument
					// setPrimaryClip.
					setText4.invoke(cm, new Object[]{data, ""});
				} catch (Exception invoke4e) {
					invoke4e.printStackTrace();
				}
			}
			if (cm != null) {
				try {
					cm.setText(text);
				} catch (Exception cmse) {
				}
				try {
					ClipData.newPlainText("ralvatia", text);
				} catch (Exception cmse) {
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
