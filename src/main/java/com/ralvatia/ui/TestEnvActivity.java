/*
 * Diagnostics screen. runEnvironmentCheck starts EnvironmentCheckRunnable on a new thread, and
 * that worker reports back through logHeader, logInfo and logError. Each wraps the text in a
 * Runnable passed to runOnUiThread, which appends it to outputView. A click on the test_env view
 * starts a check, and onCreate posts ReloadRunnable to run after creation.
 */
package com.ralvatia.ui;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.ralvatia.R;

public class TestEnvActivity extends Activity implements View.OnClickListener {
	TextView outputView;

	final void logHeader(String header) {
		runOnUiThread(new AppendTextRunnable(this, header));
	}

	/**
	 * Each call starts a new thread, so repeated taps run checks in parallel and their lines
	 * interleave in the output.
	 */
	final void runEnvironmentCheck() {
		Thread t = new Thread(new EnvironmentCheckRunnable(this));
		t.start();
	}

	final void logError(String message) {
		runOnUiThread(new AppendHtmlRunnable(this, message));
	}

	final void logInfo(String message) {
		runOnUiThread(new AppendLogRunnable(this, message));
	}

	/**
	 * Returns the installed versionName, or null if the lookup throws; the checker then logs the
	 * text null.
	 */
	public String getAppVersion() {
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			return pInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.test_env:
			runEnvironmentCheck();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_env);
		outputView = (TextView) findViewById(R.id.check_out);
		// The Handler is bound to the main thread, so ReloadRunnable runs after onCreate returns,
		// once outputView is set.
		Handler configHandler = new Handler();
	    configHandler.post(new ReloadRunnable(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		//Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.web_core, menu);
		return true;
	}

}
