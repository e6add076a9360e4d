/*
 * Lets the user pick a file from external storage and copy it into the script folder. load fills
 * the list with one map per entry and keeps the folder and the picked file in currentDir and
 * selected. A tapped row either opens a folder through load or marks a file, and the select button
 * copies the marked file and closes the window.
 */
package com.ralvatia.ui.window;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvatia.R;
import com.ralvatia.adapter.FileItemAdapter;
import com.ralvatia.core.ScriptPaths;
import com.ralvatia.tool.FileUtils;

/**
 * A floating file browser: folders open, a tapped file is picked, and select copies it into the
 * script folder.
 */
public class FileBrowserWindow extends FloatWindowView implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView listView;
	private TextView pathView;
	private File currentDir;
	private ArrayList items;
	private File selected;

	public FileBrowserWindow(Context context) {
		super(context);
		initWindow();
		listView = (ListView) contentView.findViewById(R.id.fileList);
		pathView = (TextView) contentView.findViewById(R.id.path);
		listView.setOnItemClickListener(this);
		contentView.findViewById(R.id.select).setOnClickListener(this);
		contentView.findViewById(R.id.close).setOnClickListener(this);
		contentView.findViewById(R.id.up).setOnClickListener(this);
	}

	@Override
	protected View getSystemDecorations() {
		return inflater.inflate(R.layout.dialog_file_browser, null);
	}

	@Override
	public void show() {
		// Each show starts again at the root of external storage.
		load(Environment.getExternalStorageDirectory());
		super.show();
	}

	void load(File dir) {
		File[] files = dir.listFiles();
		// A folder that cannot be listed leaves the current listing, folder and pick as they were.
		if (files == null) {
			return;
		}
		currentDir = dir;
		// Changing folder drops the pick, so select cannot copy a file from the folder left
		// behind.
		selected = null;
		pathView.setText(dir.getAbsolutePath());
		items = new ArrayList();
		for (File file : files) {
			HashMap item = new HashMap();
			item.put("filedialogitem_img", file.isDirectory() ? R.drawable.ic_file_open_light : R.drawable.ic_file_document_light);
			item.put("filedialogitem_name", file.getName());
			// The File itself is stored under the key file and read back by position when a row is
			// tapped.
			item.put("file", file);
			items.add(item);
		}
		listView.setAdapter(new FileItemAdapter(context, items, R.layout.filedialog_item_noentry,
				new String[] { "filedialogitem_img", "filedialogitem_name" },
				new int[] { R.id.item_img, R.id.dialog_item_name }, items));
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		File file = (File) ((HashMap) items.get(position)).get("file");
		if (file.isDirectory()) {
			load(file);
		} else {
			// Only the rows now on screen are reset to white before the tapped row turns green.
			for (int i = 0; i < parent.getChildCount(); i++) {
				parent.getChildAt(i).setBackgroundColor(0xffffffff);
			}
			view.setBackgroundColor(0xff00ff00);
			selected = file;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.up:
			// At the root there is no parent, so the up button does nothing.
			if (currentDir.getParentFile() != null) {
				load(currentDir.getParentFile());
			}
			break;
		case R.id.select:
			if (selected == null) {
				Toast.makeText(context, "请先选择一个文件", Toast.LENGTH_SHORT).show();
				return;
			}
			// The copy keeps the file name and replaces any script of the same name. The window
			// closes whether the copy worked or not.
			boolean copied = FileUtils.copyFile(selected.getPath(), ScriptPaths.getScriptDir() + File.separator + selected.getName());
			Toast.makeText(context, copied ? "导入成功" : "导入失败！", Toast.LENGTH_SHORT).show();
			hide();
			break;
		case R.id.close:
			hide();
			break;
		}
	}
}
