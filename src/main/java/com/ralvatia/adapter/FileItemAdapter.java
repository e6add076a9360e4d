/*
 * Builds one row per file entry, inflating a fixed row layout and filling its name text and icon
 * image from the map at that position in items. Each row is inflated once per position and stored
 * in viewCache, so later calls for that position return the stored view and ignore convertView.
 */
package com.ralvatia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 文件列表适配器
 */
@SuppressWarnings({"rawtypes","unchecked"})
public class FileItemAdapter extends SimpleAdapter {

	private ArrayList items;
	private String[] keys;
	private int[] viewIds;
	private Context context;

	@SuppressWarnings("unused")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 按位置取出已缓存的视图
		View view = (View) viewCache.get(position);
		if (view == null) {
			// 表示该View还没创建，还没有动态缓存过
			view = View.inflate(context,
					com.ralvatia.R.layout.filedialog_item_noentry, null);
			TextView tv_dialog_item_name = (TextView) view
					.findViewById(com.ralvatia.R.id.dialog_item_name);
			// Each map needs a non-null value under filedialogitem_name and an Integer drawable id
			// under filedialogitem_img, or the toString call or the cast throws.
			tv_dialog_item_name.setText(((HashMap) items.get(position)).get(
					"filedialogitem_name").toString());
			ImageView iv_item_img = (ImageView) view
					.findViewById(com.ralvatia.R.id.item_img);
			iv_item_img.setImageResource((Integer) ((HashMap) items.get(position)).get(
					"filedialogitem_img"));
			viewCache.put(position, view);
		}
		return view;
	}

	// View的缓存
	private HashMap viewCache = new HashMap();

	// 构造函数
	public FileItemAdapter(Context context, List data,
			int resource, String[] from, int[] to, ArrayList items) {
		super(context, data, resource, from, to);

		this.context = context;
		this.items = items;
		this.keys = from;
		this.viewIds = to;
	}
}
