/*
 * List adapter over the activity's installed-app list: each row shows the app's icon, label and
 * package name, looked up through the activity's package manager. A row is inflated once and then
 * reused with a view holder kept in its tag. A null app list counts as empty, so the count is
 * zero.
 */
package com.ralvatia.ui;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvatia.R;

class PackageListAdapter extends BaseAdapter {
	final PackageInfoActivity activity;
	PackageListAdapter(PackageInfoActivity activity){
		this.activity=activity;
	}
	/**
	 * Returns null when the activity has no app list; getItem and getView both go through here.
	 */
	public ApplicationInfo getAppInfo(int index) {
		if(activity.installedApps!=null){
			return (ApplicationInfo) activity.installedApps.get(index);
		}
		return null;
	}
	@Override
	public int getCount() {
		return activity.installedApps == null ? 0
				: activity.installedApps.size();
	}

	@Override
	public Object getItem(int position) {
		return getAppInfo(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position is used as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PackageViewHolder viewHolder;
		// A recycled view already carries its holder in its tag, so the child views are looked up
		// only when a row is first inflated.
		if (convertView == null) {
			convertView = activity.inflater.inflate(R.layout.window_pkg_item,
					null);
			viewHolder = new PackageViewHolder(this);
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.pkg_item_icon);
			viewHolder.label = (TextView) convertView
					.findViewById(R.id.pkg_item_label);
			viewHolder.packageName = (TextView) convertView
					.findViewById(R.id.pkg_item_package);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PackageViewHolder) convertView.getTag();
		}

		ApplicationInfo appInfo = getAppInfo(position);
		if (appInfo != null) {
			Drawable icon = null;
			// A package that can't be found is logged, and the default activity icon is used
			// instead.
			try {
				icon = activity.packageManager
						.getApplicationIcon(appInfo.packageName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if (icon == null) {
				icon = activity.packageManager.getDefaultActivityIcon();
			}
			viewHolder.icon.setImageDrawable(icon);
			viewHolder.label
					.setText(activity.packageManager.getApplicationLabel(appInfo));
			viewHolder.packageName.setText(appInfo.packageName);
		} else {
			// When there is no app info the row is hidden instead of being filled.
			convertView.setVisibility(View.GONE);
		}
		return convertView;
	}

}
