/*
 * Feeds RalvaTia scripts to a list view as two-line rows, each with a name, an optional
 * description and an icon that differs for bin scripts. The first time a row is inflated, its
 * child views are looked up once and stored as a RalvaTiaHolder tag, and reused rows read that tag
 * instead. clear, add, addAll and remove change the list the caller passed in, in place, and the
 * caller must then call notifyDataSetChanged for the view to refresh.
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
 * 脚本列表适配器
 */
public class RalvaTiaAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater;

	private List items;

	private RalvaTia current;

	public RalvaTiaAdapter(Context context, List items) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = items;
	}

	public RalvaTia getScript(int position) {
		return (RalvaTia) items.get(position);
	}

	public void clear() {
		if (items != null)
			items.clear();
	}
	
	public void add(RalvaTia script) {
		if (script != null)
			items.add(script);
	}
	
	public void addAll(List scriptList) {
		items.addAll(scriptList);
	}

	public void remove(RalvaTia script) {
		if (items != null)
			items.remove(script);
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
		// The position doubles as the id, so an item's id changes when items before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RalvaTiaHolder holder;

		// A recycled view without a tag is treated like a missing one and replaced by a fresh
		// inflation.
		if (convertView == null || convertView.getTag() == null) {

			convertView = inflater.inflate(R.layout.listitem_ralvatia_2line,
					null);

			holder = new RalvaTiaHolder(this);
			holder.name = (TextView) convertView.findViewById(R.id.script_name);
			holder.desc = (TextView) convertView.findViewById(R.id.desc);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.hint = (TextView) convertView.findViewById(R.id.hint);

			convertView.setTag(holder);

		} else {
			holder = (RalvaTiaHolder) convertView.getTag();
		}

		current = (RalvaTia) items.get(position);
		if (current != null) {
			holder.name.setText(current.getName());
			// The hint is always hidden here, and the description is made visible only when
			// non-empty, so a reused row that showed one does not keep it.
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
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

}
