/*
 * Renders the browser's category rows as centered labels showing each FunctionType's name. getItem
 * resolves positions against FunctionBrowser.types, the same list passed in at construction.
 */
package com.ralvatia.edit;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class TypeListAdapter extends ArrayAdapter {
	
	final FunctionBrowser panel;

	TypeListAdapter(FunctionBrowser fp, Context context, int resource,
			int textViewResourceId, List objects) {
		super(context, resource, textViewResourceId, objects);
		this.panel = fp;
	}

	/**
	 * The row at a given position maps to the same index in the browser's types list.
	 * BrowserTypeClickListener relies on this when it reads the tapped type by position.
	 */
	public FunctionType getTypeAt(int position) {
		return (FunctionType) this.panel.types.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getTypeAt(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The superclass supplies the row view. Only its text and gravity are changed here.
		View row = super.getView(position, convertView, parent);
		FunctionType type = getTypeAt(position);
		TextView tv = (TextView) row.findViewById(android.R.id.text1);
		tv.setText(type.name);
		tv.setGravity(Gravity.CENTER);
		return row;
	}
}
