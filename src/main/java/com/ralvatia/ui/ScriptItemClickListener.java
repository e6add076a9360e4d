/*
 * Tapping a script row runs that script through the view factory. When the adapter gives no script
 * for the position, a locked-script toast is shown and nothing runs.
 */
package com.ralvatia.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ralvatia.R;
import com.ralvatia.bean.RalvaTia;
import com.ralvatia.ui.window.ViewFactory;

class ScriptItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;
	ScriptItemClickListener(MainActivity activity){
		this.activity=activity;
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		RalvaTia ralvaTia = activity.adapter.getScript(position);
		if (ralvaTia == null) {
			Toast.makeText(activity.activity, R.string.running_script_locked,
					Toast.LENGTH_SHORT).show();
		} else {
			ViewFactory.runScript(activity.activity, ralvaTia);
		}
	}
}
