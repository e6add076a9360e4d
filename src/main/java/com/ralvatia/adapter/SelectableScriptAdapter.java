/*
 * Shows RalvaTia scripts in two-line rows and also tracks one selected position, which is drawn on
 * a black background while every other row gets the normal list color. Rows reuse convertView with
 * a SelectableScriptHolder tag that caches the child views. select only updates the stored index,
 * and the caller must call notifyDataSetChanged to redraw the backgrounds.
 */
package com.ralvatia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvatia.R;
import com.ralvatia.bean.RalvaTia;

import java.util.List;

/**
 * 脚本选择列表适配器，选中项高亮显示
 */
public class SelectableScriptAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater;

	private List items;

	/**
	 * -1 means nothing is selected; any other value is a row position.
	 */
	private int selected = -1;

	private RalvaTia current;

	public SelectableScriptAdapter(Context context, List items) {
		inflater = LayoutInflater.from(context);

		this.context = context;
		this.items = items;
	}

	public int getSelected() {
		return selected;
	}

	public RalvaTia getScript(int position) {
		return (RalvaTia) items.get(position);
	}

	/**
	 * Selecting the selected position again clears it: select(2) twice goes to 2 and then -1,
	 * while select(3) after select(2) moves the choice to 3.
	 */
	public void select(int position) {
		if (selected == position) {
			selected = -1;
		} else {
			selected = position;
		}
	}

	@Override
	public int getCount() {

		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getScript(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SelectableScriptHolder holder;

		if (convertView == null || convertView.getTag() == null) {

			convertView = inflater.inflate(R.layout.listitem_ralvatia_2line,
					null);

			holder = new SelectableScriptHolder(this);
			holder.name = (TextView) convertView.findViewById(R.id.script_name);
			holder.desc = (TextView) convertView.findViewById(R.id.desc);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.hint = (TextView) convertView.findViewById(R.id.hint);

			convertView.setTag(holder);

		} else {
			holder = (SelectableScriptHolder) convertView.getTag();
		}

		// Both branches set the background, so a recycled row that was drawn as selected does not
		// keep the black color.
		if (position == selected) {
			convertView.setBackgroundColor(0xFF000000);
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.listitem_normal_bg));
		}
		
		current = (RalvaTia) items.get(position);
		if (current != null) {
			holder.name.setText(current.getName());
			holder.hint.setVisibility(View.GONE);
			if (current.isBinScript()) {
				holder.icon.setImageResource(R.drawable.ico_script_internal);
			} else {
				holder.icon.setImageResource(R.drawable.ico_script);
			}
			if (TextUtils.isEmpty(current.getDesc())) {
				holder.desc.setVisibility(View.GONE);
			} else {
				holder.desc.setVisibility(View.VISIBLE);
				holder.desc.setText(current.getDesc());
			}
		}
		return convertView;
	}

}
