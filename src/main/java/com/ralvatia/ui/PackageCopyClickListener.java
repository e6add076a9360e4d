/*
 * List click handler that copies the tapped app's package name to the clipboard and shows a
 * success toast.
 */
package com.ralvatia.ui;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ralvatia.R;

class PackageCopyClickListener implements AdapterView.OnItemClickListener{

	final PackageInfoActivity activity;
	PackageCopyClickListener(PackageInfoActivity activity){
		this.activity=activity;
	}
	@Override
	@SuppressLint("NewApi")
	public void onItemClick(AdapterView parent, View view, int position,long id) {
		ApplicationInfo appInfo = activity.appAdapter
				.getAppInfo(position);
		// getAppInfo returns null when the activity has no app list, and then nothing is copied
		// and no toast appears.
		if (appInfo != null) {
			// API 11 and later use the content ClipboardManager with a plain-text clip labelled by
			// the package name; older releases fall back to the text ClipboardManager.
			if (Build.VERSION.SDK_INT >= 11) {
				android.content.ClipboardManager cm = (android.content.ClipboardManager) activity
						.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData mClipData = ClipData.newPlainText(appInfo.packageName,
						appInfo.packageName);
				cm.setPrimaryClip(mClipData);
			} else {
				android.text.ClipboardManager cm = (android.text.ClipboardManager) activity
						.getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setText(appInfo.packageName);
			}
			Toast.makeText(activity.activity, R.string.copy_success,
					Toast.LENGTH_SHORT).show();
		}
		
	}
}
