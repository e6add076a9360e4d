/*
 * Handles the update check result: status 0 shows the update dialog with the response, statuses 1
 * to 3 may show a notice toast, and any other status does nothing.
 */
package com.ralvatia.ui;

import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UpdateResultListener implements UmengUpdateListener {
	final MainActivity activity;
	final boolean showToast;
	UpdateResultListener(MainActivity activity, boolean showToast){
		this.activity=activity;
		this.showToast=showToast;
	}
	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		switch (updateStatus) {
		case 0: 
			UmengUpdateAgent.showUpdateDialog(activity, updateInfo);
			break;
		case 1: 
			// Toasts appear only when showToast is false, so passing true hides all three notices;
			// the dialog for status 0 is shown in both cases.
			if (!showToast)
				Toast.makeText(activity, "当前已为最新版本", Toast.LENGTH_SHORT)
						.show();
			break;
		case 2: 
			if (!showToast)
				Toast.makeText(activity, "没有wifi连接， 只在wifi下更新",
						Toast.LENGTH_SHORT).show();
			break;
		case 3: 
			if (!showToast)
				Toast.makeText(activity, "超时", Toast.LENGTH_SHORT).show();
			break;
		}
	}

}
