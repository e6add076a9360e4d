/*
 * Dialog fragment that lets the user browse folders, starting at external storage, pick one file
 * and copy it into the script directory. loadDirectory rebuilds the list and a new
 * FileItemClickListener for each folder; that listener writes the picked row into selectedItem and
 * selectedView, which the select button reads. After a successful copy the host activity, which
 * must implement ScriptValidator, gets the new path through acceptPath, and the dialog closes
 * whether or not the copy worked.
 */
package com.ralvatia.dialog;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvatia.R;
import com.ralvatia.adapter.FileItemAdapter;
import com.ralvatia.core.ScriptPaths;
import com.ralvatia.tool.FileUtils;
import com.ralvatia.tool.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FileBrowserFragment extends RalvaTiaFragment implements View.OnClickListener {

	private ListView listView;
	private TextView selectButton;
	private TextView closeButton;
	private TextView pathView;
	private View upButton;
	/**
	 * Row map of the picked file with filepath, filedialogitem_name and file keys; null when
	 * nothing is picked.
	 */
	Map<String, Object> selectedItem;
	private String currentPath = null;
	View selectedView = null;
	int normalColor = 0xffffffff;
	int selectedColor = 0xff00ff00;

	/**
	 * currentPath is updated first; when listFiles returns null, as for a plain file or an
	 * unreadable folder, the list, path text and up button are left as they were.
	 */
	public void loadDirectory(String path) {
		currentPath = path;
		File dir = new File(path);
		File[] f = dir.listFiles();
		if (f != null) {
			pathView.setText(path);

			if (path.equals("/")) {
				upButton.setVisibility(View.GONE);
			} else {
				upButton.setVisibility(View.VISIBLE);
			}

			ArrayList<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			HashMap<String, Object> map = new HashMap<String, Object>();

			// Entries keep the order listFiles returns, with no sorting; each map carries the icon
			// id and name for the row, plus the absolute path and File object that the click
			// listener uses.
			for (File file : f) {
				map = new HashMap<String, Object>();
				if (file.isDirectory()) {
					map.put("filedialogitem_img", R.drawable.ic_file_open_light);
				} else {
					map.put("filedialogitem_img", R.drawable.ic_file_document_light);
				}
				map.put("filedialogitem_name", file.getName());
				map.put("filepath", file.getAbsolutePath());
				map.put("file", file);

				items.add(map);
			}

			FileItemAdapter adapter = new FileItemAdapter(
					activity.getApplicationContext(), items,
					R.layout.filedialog_item_noentry, new String[] {
							"filedialogitem_img", "filedialogitem_name" },
					new int[] { R.id.item_img, R.id.dialog_item_name }, items);

			listView.setOnItemClickListener(new FileItemClickListener(this, items, adapter));

			listView.setAdapter(adapter);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_file_browser, container, false);
		
		listView = (ListView) view.findViewById(R.id.fileList);
		selectButton = (TextView) view.findViewById(R.id.select);
		closeButton = (TextView) view.findViewById(R.id.close);
		pathView = (TextView) view.findViewById(R.id.path);
		upButton = view.findViewById(R.id.up);
		
		selectButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		upButton.setOnClickListener(this);
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadDirectory(Environment.getExternalStorageDirectory().getAbsolutePath());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.up:
			// getParent is null only at the root, where going up is skipped; clearing the
			// selection keeps a file picked in the old folder from being imported.
			File upDir = new File(currentPath);
			if (upDir.getParent() != null) {
				loadDirectory(new File(currentPath).getParentFile().getAbsolutePath());
				selectedItem = null;
				selectedView = null;
			}
			break;
		case R.id.close:
			dismiss();
			break;
		case R.id.select:
			if (selectedItem == null) {
				Toast.makeText(activity, "请先选择一个文件", Toast.LENGTH_SHORT).show();
				return;
			}
			
			String selectedPath = (String) selectedItem.get("filepath");
			
			// The copy keeps the file name and goes directly into the script directory, so a
			// picked a.txt becomes a.txt there.
			String to = ScriptPaths.getScriptDir() + File.separator
					+ selectedItem.get("filedialogitem_name");
			
			Logger.log("selectedPath ---> " + selectedPath);
			Logger.log("to ---> " + to);

			if (FileUtils.copyFile(selectedPath, to)) {
				ScriptValidator listener = (ScriptValidator) getActivity();
				listener.acceptPath(to);
			} else {
				Toast.makeText(activity, "导入失败！", Toast.LENGTH_SHORT).show();
			}
			
			dismiss();
			break;
		}
	}
}
