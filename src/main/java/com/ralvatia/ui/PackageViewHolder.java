/*
 * Caches a package row's icon, label and package-name views so that recycled rows skip the view
 * lookups.
 */
package com.ralvatia.ui;

import android.widget.ImageView;
import android.widget.TextView;

class PackageViewHolder {
	final PackageListAdapter adapter;
	PackageViewHolder(PackageListAdapter adapter){
		this.adapter=adapter;
	}
	ImageView icon;
	TextView label;
	TextView packageName;

}
