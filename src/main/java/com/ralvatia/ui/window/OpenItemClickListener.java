package com.ralvatia.ui.window;

import android.view.View;
import android.widget.AdapterView;

/**
 * Selects the tapped script of the open window, or clears the selection when it was selected.
 */
class OpenItemClickListener implements AdapterView.OnItemClickListener {
	final WindowOpen window;

	OpenItemClickListener(WindowOpen window) {
		this.window = window;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The adapter must be told of the change, or the rows keep their old selected look.
		window.adapter.select(position);
		window.adapter.notifyDataSetChanged();
	}
}
