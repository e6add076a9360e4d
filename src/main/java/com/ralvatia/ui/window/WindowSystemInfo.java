/*
 * Floating window that shows the HTML from ScriptCore.getSystemInfoHtml in a WebView, sized like
 * the settings window at screen width less 40dp by 400dp. The HTML is fetched and loaded once each
 * time the frame is built. Its title bar and close button both make the same StandOutWindow call
 * for this class.
 */
package com.ralvatia.ui.window;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.ralvatia.R;
import com.ralvatia.core.ScriptCore;

import wei.mark.standout.StandOutWindow;

public class WindowSystemInfo extends MultiWindow implements View.OnClickListener {

	private Context appContext;
	private WebView webView;

	@Override
	public String a() {
		return "WidgetWindow";
	}

	@Override
	public String a(int id) {
		return getString(R.string.system_info);
	}

	@Override
	public StandOutLayoutParams a(int id, wei.mark.standout.b.b w) {
		// Same sizing as WindowSetting; for example 720px wide at density 2 gives 640 by 800
		// pixels.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int width = (int) (metrics.widthPixels - TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 40, metrics));
		int height = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 400, metrics);
		return new StandOutLayoutParams(this, id, width, height,
				Integer.MIN_VALUE, Integer.MIN_VALUE);
	}

	@Override
	public void a(int id, FrameLayout frame) {
		appContext = getApplicationContext();
		LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View root = li.inflate(R.layout.window_system_info, frame, true);
		root.findViewById(R.id.titleCloseBtn).setVisibility(View.VISIBLE);
		// In this window's layout this id names a WebView, while the settings layout uses the same
		// id for a clickable item.
		webView = (WebView) root.findViewById(R.id.widget_system_info);
		// title bar
		root.findViewById(R.id.btn_titlebar).setOnClickListener(this);
		root.findViewById(R.id.titleCloseBtn).setOnClickListener(this);
		// Both the base URL and the history URL are null, and the content is passed as text/html
		// with UTF-8 encoding.
		webView.loadDataWithBaseURL(null, ScriptCore.getSystemInfoHtml(),
				"text/html", "UTF-8", null);
	}

	@Override
	public int b(int id) {
		return wei.mark.standout.a.a_2.f
				| wei.mark.standout.a.a_2.g
				| wei.mark.standout.a.a_2.i
				| wei.mark.standout.a.a_2.j
				| wei.mark.standout.a.a_2.l;
	}
	
	@Override
	public int d() {
		return android.R.style.Theme_Light;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_titlebar:
			StandOutWindow.a(appContext, WindowSystemInfo.class);
			break;
		case R.id.titleCloseBtn:
			StandOutWindow.a(appContext, WindowSystemInfo.class);
			break;
		}
	}
}
