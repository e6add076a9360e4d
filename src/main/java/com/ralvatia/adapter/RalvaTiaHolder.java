/*
 * Caches the four child views of one script row, plus the adapter that created it.
 */
package com.ralvatia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class RalvaTiaHolder {
	TextView name;
	TextView hint;
	TextView desc;
	ImageView icon;

	final RalvaTiaAdapter adapter;
	
	RalvaTiaHolder(RalvaTiaAdapter adapter) {
		this.adapter = adapter;
	}
}
