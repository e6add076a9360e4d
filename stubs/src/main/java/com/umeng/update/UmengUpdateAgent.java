package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for the online update service. No server is asked: update() reports status 1 (no
 * update) unless a test has set another answer with setAnswer.
 */
public class UmengUpdateAgent {
	private static UmengUpdateListener listener;
	private static int status = 1;
	private static UpdateResponse response;

	public static void setAnswer(int updateStatus, UpdateResponse updateInfo) {
		status = updateStatus;
		response = updateInfo;
	}

	public static void setUpdateListener(UmengUpdateListener l) {
		listener = l;
	}

	public static void update(Context context) {
		if (listener != null) {
			// Answers at once, unlike the real agent, which asks its server first.
			listener.onUpdateReturned(status, response);
		}
	}

	public static void showUpdateDialog(Context context, UpdateResponse info) {
		new AlertDialog.Builder(context).setTitle("发现新版本")
				.setMessage(info == null ? "" : info.version + "\n" + info.updateLog)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
