/*
 * Lists every installed application. onCreate stores the list from PackageManager in
 * installedApps, then builds PackageListAdapter and PackageCopyClickListener, both given this
 * activity, whose package-level fields hold the list, the inflater and the package manager.
 */
package com.ralvatia.ui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.ralvatia.R;
import com.ralvatia.SEApp;

import java.util.List;

public class PackageInfoActivity extends Activity {
	Activity activity;
	PackageListAdapter appAdapter;
	PackageManager packageManager;
	private ListView appList;
	List installedApps;
	LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = PackageInfoActivity.this;
		SEApp.addActivity(activity);
		setContentView(R.layout.activity_installed_packages);
		inflater = LayoutInflater.from(activity);
		packageManager = getPackageManager();

		appList = (ListView) findViewById(R.id.installed_packages);

		// Flag 0 requests basic ApplicationInfo entries; the list is loaded once, before the
		// adapter is created.
		installedApps = packageManager.getInstalledApplications(0);
		
		appAdapter = new PackageListAdapter(this);
		appList.setAdapter(appAdapter);
		appList.setOnItemClickListener(new PackageCopyClickListener(this));
	}
}
