/*
 * Long-pressing a script row opens the manage dialog for that position; returning true consumes
 * the long press so no normal click follows it.
 */
package com.ralvatia.ui;

import android.view.View;
import android.widget.AdapterView;

class ScriptItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final MainActivity activity;
	ScriptItemLongClickListener(MainActivity activity){
		this.activity=activity;
	}
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		activity.showManageDialog(position);
		return true;
	}

}
