/*
 * On each resume, reads the data string and scheme of the launching intent and writes them to
 * Logger; it also reports resume and pause to Umeng analytics.
 */
package com.ralvatia.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ralvatia.tool.Logger;
import com.umeng.analytics.MobclickAgent;

/**
 * WEB核心
 */
public class WebCoreActivity extends Activity {
	private void handleIntent() {
		String url = getIntent().getDataString();
		String scheme = getIntent().getScheme();
		logScheme(url, scheme, this);
	}
	
	public static void logScheme(String url, String scheme, Context context) {	
		Logger.log("scheme =="  + scheme + "  url == " + url);	
	}
	
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		Logger.log("SchemeActivity ----- >>>> onCreate");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);	
		// Runs on every resume, not only after creation, so the same intent is logged again each
		// time the activity returns to the foreground.
		handleIntent();
	}
}
