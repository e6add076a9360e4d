/*
 * Shows the script course as HTML from ScriptCore in a WebView, closes when the back button is
 * pressed, and reports resume and pause to the Umeng analytics agent.
 */
package com.ralvatia.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.ralvatia.R;
import com.ralvatia.SEApp;
import com.ralvatia.core.ScriptCore;
import com.umeng.analytics.MobclickAgent;

public class ScriptCourseActivity extends Activity implements View.OnClickListener {
	private WebView webView;
	private Activity activity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_basic_course);
		activity = this;
		SEApp.addActivity(activity);
		webView = (WebView) findViewById(R.id.webview);
		// With a null base URL the content loads as about:blank, so relative links in the HTML
		// have nothing to resolve against.
		webView.loadDataWithBaseURL(null, ScriptCore.getCourseHtml(), "text/html", "UTF-8", null);
		
		View v = findViewById(R.id.back_button);
		v.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener.
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		// The analytics pause call comes before super.onPause, mirroring onResume, where it comes
		// after super.
		MobclickAgent.onPause(this);
		super.onPause();
	}
}
