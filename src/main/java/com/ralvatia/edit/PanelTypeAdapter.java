/*
 * Renders a FunctionSelector's category rows as centered labels showing each FunctionType's name.
 * getItem resolves positions against the selector's functionTypes list.
 */
package com.ralvatia.edit;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class PanelTypeAdapter extends ArrayAdapter {
	
	final FunctionSelector panel;

	PanelTypeAdapter(FunctionSelector fp, Context context, int resource,
			int textViewResourceId, List objects) {
		super(context, resource, textViewResourceId, objects);
		this.panel = fp;
	}

	/**
	 * Positions index functionTypes directly. The row count comes from the list passed to the
	 * superclass, so the two lists must hold the same entries.
	 */
	public FunctionType getTypeAt(int position) {
		return (FunctionType) this.panel.functionTypes.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getTypeAt(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the text and gravity of the recycled row are changed; no background or color is
		// applied.
		View row = super.getView(position, convertView, parent);
		FunctionType type = getTypeAt(position);
		TextView tv = (TextView) row.findViewById(android.R.id.text1);
		tv.setText(type.name);
		tv.setGravity(Gravity.CENTER);
		return row;
	}
}
