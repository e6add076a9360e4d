/*
 * Handles the new-script dialog: it rejects a blank name, creates the script file through the core
 * and, on success, opens it in the editor, dismisses the dialog and adds the loaded script to the
 * list adapter.
 */
package com.ralvatia.ui;

import android.content.Intent;
import android.widget.Toast;

import com.ralvatia.bean.RalvaTia;
import com.ralvatia.core.ScriptCore;
import com.ralvatia.dialog.InputConfirmListener;
import com.ralvatia.dialog.InputDialog;

import java.io.File;

class ScriptCreateCallback implements InputConfirmListener {

	final MainActivity activity;
	ScriptCreateCallback(MainActivity activity){
		this.activity=activity;
	}
	@Override
	public void onInputConfirmed(InputDialog dialog, String name, String desc) {
		// Because of the trim, a name of only spaces counts as empty, and the trimmed name is also
		// the one used to create the file.
		if (name.trim().equals("")) {
			Toast.makeText(activity.activity, "文件名不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		}
		File file = null;
		try {
			file = ScriptCore.createScript(name.trim(), desc);
		} catch (Exception e) {
			Toast.makeText(activity.activity, "脚本创建失败:" + e.getMessage(), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			return;
		}
		// A null file from createScript is reported as an existing file; errors thrown by it show
		// their own message instead.
		if (file == null) {
			Toast.makeText(activity.activity, "脚本创建失败，该文件已存在",
					Toast.LENGTH_SHORT).show();
			return;
		} else {
			Intent intent = new Intent(activity.activity,
					EditActivity.class);
			intent.putExtra("path", file.getPath());
			activity.activity.startActivity(intent);
			dialog.dismiss();
			RalvaTia script = ScriptCore
					.loadScript(file.getAbsolutePath());
			activity.adapter.add(script);
			activity.adapter.notifyDataSetChanged();
		}
	}

}
