/*
 * Passes result 0 or 1 to the main activity as a tab selection; any other value is ignored.
 */
package com.ralvatia.ui;

import com.ralvatia.widget.IntResultListener;

class TabSelectListener implements IntResultListener {
	final MainActivity activity;
	TabSelectListener(MainActivity activity){
		this.activity=activity;
	}
	@Override
	public void onIntResult(int result) {
		switch (result) {
		case 0:
			activity.selectTab(0);
			break;
		case 1:
			activity.selectTab(1);
			break;
		}
	}

}
