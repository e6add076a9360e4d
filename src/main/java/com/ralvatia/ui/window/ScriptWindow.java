package com.ralvatia.ui.window;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvatia.R;
import com.ralvatia.bean.AppState;
import com.ralvatia.bean.RalvaTia;
import com.ralvatia.widget.WindowElfView;

/**
 * One floating window of a script: its views in rows, the loop settings on the main window, and
 * start and cancel buttons that report to the window's listener. Starting the main window plays
 * the script.
 */
public class ScriptWindow extends FloatWindowView implements View.OnClickListener {
	private final String name;
	private LinearLayout body;
	private LinearLayout row;
	private LoopPanel loopPanel;
	private WindowListener listener;

	public ScriptWindow(Context context, String name, RalvaTia script) {
		super(context);
		this.name = name;
		initWindow();
		if (script != null) {
			((TextView) findViewById(R.id.dialog_title)).setText(script.getName());
		}
		// contentView is read only after initWindow.
		loopPanel = new LoopPanel(contentView, name);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	protected View getSystemDecorations() {
		View root = inflater.inflate(R.layout.window_script, null);
		body = (LinearLayout) root.findViewById(R.id.content);
		recreateBody();
		return root;
	}

	public void setWindowListener(WindowListener listener) {
		this.listener = listener;
	}

	public void setShowLoopLayout(boolean visible) {
		loopPanel.setLoopVisible(visible);
	}

	/** Starts a new row; later views go there. */
	public void recreateBody() {
		// A new LinearLayout is horizontal by default, so views added to one row sit side by side.
		row = new LinearLayout(context);
		body.addView(row);
	}

	public void clearContent() {
		// A fresh empty row is made at once, so addContent always has a row to fill.
		body.removeAllViews();
		recreateBody();
	}

	public void addContent(View view) {
		row.addView(view);
	}

	public void refresh() {
		requestLayout();
		invalidate();
	}

	/** Shows the window at the size its manager gave it, if any. */
	@Override
	public void show() {
		ViewGroup.LayoutParams size = getLayoutParams();
		// Params of the WindowManager type are skipped. Only a size set as plain view params is
		// copied into the window's params.
		if (size != null && !(size instanceof WindowManager.LayoutParams)) {
			layoutParams.width = size.width;
			layoutParams.height = size.height;
		}
		super.show();
	}

	@Override
	public void onClick(View v) {
		// Any button other than btn_ok counts as cancel.
		boolean start = v.getId() == R.id.btn_ok;
		if (listener != null) {
			listener.onAction(name, start);
		}
		// The listener hears of the press first, and the window hides for either button.
		hide();
		if (start && "RALVATIA__MAIN__WINDOW".equals(name)) {
			// As ScriptDialog: once without the loop box, else the typed count and gap (-1 for one
			// that does not parse).
			AppState.playCount = loopPanel.isLoopEnabled() ? toInt(loopPanel.getCount()) : 1;
			AppState.playPos = loopPanel.isLoopEnabled() ? toInt(loopPanel.getInterval()) : -1;
			WindowElfView.playScript(context);
		}
	}

	/**
	 * For example, "12" gives 12, while "1.5", an empty box or null give -1.
	 */
	private static int toInt(String text) {
		try {
			return Integer.valueOf(text);
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
