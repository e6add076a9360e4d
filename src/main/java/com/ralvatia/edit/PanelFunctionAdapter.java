/*
 * Renders rows of a FunctionSelector's function list as centered, button-styled labels with each
 * function's name. Items are read from the selector's visibleFunctions, and colors come from its
 * activity's resources.
 */
package com.ralvatia.edit;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralvatia.R;

import java.util.List;

class PanelFunctionAdapter extends ArrayAdapter {
	
	final FunctionSelector panel;

	PanelFunctionAdapter(FunctionSelector fp, Context context, int resource,
			int textViewResourceId, List objects) {
		super(context, resource, textViewResourceId, objects);
		panel = fp;
	}

	/**
	 * Reads the selector's list rather than the list given to the constructor. Positions and row
	 * count agree only when both are the same list object, since the count comes from the
	 * superclass's list.
	 */
	public FunctionInfo getFunctionAt(int position) {
		return (FunctionInfo) panel.visibleFunctions.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getFunctionAt(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The superclass inflates or recycles the row view. The text it sets is then replaced with
		// the function name and the button styling.
		View row = super.getView(position, convertView, parent);
		FunctionInfo node = getFunctionAt(position);
		TextView tv = (TextView) row.findViewById(android.R.id.text1);
		tv.setText(node.name);
		tv.setBackgroundResource(R.drawable.dialog_button);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(panel.activity.getResources().getColorStateList(
				R.drawable.dialog_button_text));
		return row;
	}
}
