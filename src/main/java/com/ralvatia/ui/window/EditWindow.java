/*
 * Edits one script file in a full-screen floating window. show loads the file into the EditText
 * and only then displays the window, and save writes the text back as UTF-8. The menu button
 * toggles a tool panel whose FunctionBrowser is built the first time the panel opens.
 */
package com.ralvatia.ui.window;

import java.io.File;
import java.io.IOException;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ralvatia.R;
import com.ralvatia.edit.FunctionBrowser;
import com.ralvatia.tool.FileUtils;
import com.ralvatia.ui.EditActivity;

/**
 * A floating editor for one script file, with the function browser in its tool panel; save
 * writes the file.
 */
public class EditWindow extends FloatWindowView implements View.OnClickListener {
	private final String path;
	private EditText editor;
	private FunctionBrowser browser;

	public EditWindow(Context context, String path) {
		super(context);
		this.path = path;
		initWindow();
		layoutParams.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		editor = (EditText) findChildView(R.id.text);
		findChildView(R.id.save).setOnClickListener(this);
		findChildView(R.id.close).setOnClickListener(this);
		findChildView(R.id.menuButton).setOnClickListener(this);
	}


	@Override
	protected View getSystemDecorations() {
		return inflater.inflate(R.layout.window_edit, null);
	}

	public View findChildView(int id) {
		return contentView.findViewById(id);
	}

	public void insertText(String text) {
		// The selection can run backwards and is -1 when there is no cursor, so its ends are
		// ordered and clamped. A selection from 7 back to 3 is replaced at 3..7, and with no
		// cursor the text goes in at 0.
		int start = Math.min(editor.getSelectionStart(), editor.getSelectionEnd());
		int end = Math.max(editor.getSelectionStart(), editor.getSelectionEnd());
		editor.getText().replace(Math.max(start, 0), Math.max(end, 0), text);
	}

	public void setFXLayoutVisible(boolean visible) {
		// The browser is made only once, the first time the panel opens. Before that, a databases
		// folder is made under the script dir, which gets a default when it is empty.
		if (visible && browser == null) {
			if (TextUtils.isEmpty(EditActivity.scriptDir)) {
				EditActivity.scriptDir = context.getFilesDir().getAbsolutePath() + File.separator + "RalvaTia";
			}
			new File(EditActivity.scriptDir, "databases").mkdirs();
			browser = new FunctionBrowser(this, context);
		}
		findChildView(R.id.ToolPanel).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** Loads the file and shows the window. */
	@Override
	public void show() {
		try {
			editor.setText(FileUtils.readFile(path));
		} catch (IOException e) {
			Toast.makeText(context, R.string.file_not_found, Toast.LENGTH_SHORT).show();
			return;
		}
		super.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			try {
				FileUtils.writeFile(path, editor.getText().toString());
			} catch (IOException e) {
				// A failed save only shows a toast, and the window stays open with its text.
				Toast.makeText(context, R.string.save_failed, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.menuButton:
			setFXLayoutVisible(findChildView(R.id.ToolPanel).getVisibility() != View.VISIBLE);
			break;
		case R.id.close:
			hide();
			break;
		}
	}
}
