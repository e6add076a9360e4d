package com.umeng.fb;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for the online feedback service: it shows a dialog that tells the user the feedback
 * service is not connected in this build.
 */
public class FeedbackAgent {
	private Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void startFeedbackActivity() {
		new AlertDialog.Builder(context).setTitle("用户反馈")
				.setMessage("反馈服务未接入，请通过应用发布页联系作者。")
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
