/*
 * Enforces single selection among radio buttons that ViewWindowManager registered under one window
 * and group tag. When this button ends up checked, every other button in the group's map is
 * unchecked by identity comparison with the clicked view. The group is fetched at click time, so
 * it reflects later additions, and a cleared window makes the click a no-op.
 */
package com.ralvatia.ui.window;

import android.view.View;
import android.widget.RadioButton;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class ViewRadioClickListener implements View.OnClickListener {

	final ViewWindowManager owner;
	final RadioButton button;
	final String windowName;
	final String groupName;

	ViewRadioClickListener(ViewWindowManager vw, RadioButton rb, String windowName, String groupName) {
		this.owner = vw;
		this.button = rb;
		this.windowName = windowName;
		this.groupName = groupName;
	}

	@Override
	public void onClick(View view) {

		boolean checked = button.isChecked();

		HashMap windowWidgets = (HashMap)owner.widgets.get(this.windowName);
		HashMap radioBtnGroup = (HashMap)windowWidgets.get(this.groupName);

		if(checked && radioBtnGroup != null){

			Iterator item = radioBtnGroup.entrySet().iterator();
			while(item.hasNext()){

				Map.Entry<String, RadioButton> entry = (Map.Entry<String, RadioButton>)item.next();
				RadioButton widget = entry.getValue();

				if(widget == view)
					widget.setChecked(true);
				else
					widget.setChecked(false);
			}
		}
	}

}
