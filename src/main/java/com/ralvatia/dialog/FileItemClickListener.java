/*
 * Handles a tap on a file browser row: a folder opens in the fragment, a file becomes the picked
 * item and is highlighted while the previous highlight is cleared, and tapping the picked row
 * again unpicks it. The picked row is tracked by object identity of its map in the fragment's
 * selectedItem.
 */
package com.ralvatia.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.ralvatia.adapter.FileItemAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class FileItemClickListener implements AdapterView.OnItemClickListener {

	final FileBrowserFragment fragment;

	final ArrayList items;

	final FileItemAdapter adapter;

	FileItemClickListener(FileBrowserFragment fragment, ArrayList items,
			FileItemAdapter adapter) {
		this.fragment = fragment;
		this.items = items;
		this.adapter = adapter;
	}

	public void onItemClick(AdapterView parent, final View view, int position,
			long id) {
		System.out.println(position);
		// The reference comparison works because items holds the very maps that selectedItem was
		// taken from.
		if (fragment.selectedItem == items.get(position)) { // 再次点击已选中的项则取消选中
			view.setBackgroundColor(fragment.normalColor);
			fragment.selectedItem = null;
			fragment.selectedView = null;
		} else {
			fragment.selectedItem = (Map) items.get(position);

			File f = (File) fragment.selectedItem.get("file");

			if (f.isDirectory()) {// 如果当前选择项是文件夹
				fragment.loadDirectory(((HashMap) items.get(position)).get(
						"filepath").toString());
				fragment.selectedItem = null;
				fragment.selectedView = null;
			} else if (f.isFile()) {
				view.setBackgroundColor(fragment.selectedColor);

				if (fragment.selectedView != null) {
					fragment.selectedView.setBackgroundColor(fragment.normalColor);
				}

				fragment.selectedView = view;

			}

			adapter.notifyDataSetChanged();
		}
	}
}
