/*
 * Makes radio buttons that share a group key in one window exclusive: on click it looks up the
 * group's map inside WindowController.viewsByWindow and leaves only the clicked button checked.
 */
package com.ralvatia.ui.window;

import android.view.View;
import android.widget.RadioButton;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/*
 * 单选按钮组的Listener 同一个按钮组中永远只有一个按钮可以被选中
 */
class RadioGroupListener implements View.OnClickListener {

	final String groupKey;
	final RadioButton button;
	final WindowController outer;
	final String windowName;

	RadioGroupListener(WindowController outer, RadioButton button,
			String windowName, String groupKey) {
		this.outer = outer;
		this.button = button;
		this.windowName = windowName;
		this.groupKey = groupKey;
	}

	@Override
	public void onClick(View v) {
		boolean checked = this.button.isChecked();
		HashMap vsMap = (HashMap) outer.viewsByWindow.get(this.windowName);
		HashMap rMap = (HashMap) vsMap.get(this.groupKey);
		// Nothing changes if the clicked button ends up unchecked or the group has no map.
		if (checked && rMap != null) {
			Iterator iter = rMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				RadioButton rb = (RadioButton) entry.getValue();
				// Matched by identity against the clicked view, so every other button in the
				// group, whatever its text key, is cleared.
				if (rb == v) {
					rb.setChecked(true);
				} else {
					rb.setChecked(false);
				}
			}
		}
	}
}
