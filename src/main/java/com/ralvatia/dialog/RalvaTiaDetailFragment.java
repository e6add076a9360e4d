/*
 * Detail dialog for one script that shows its name and description, with buttons to edit, run,
 * delete or close. The script comes from the fragment arguments in onCreate; the views are
 * inflated in onCreateView and wired in populate, which runs from onActivityCreated after activity
 * is already set for the toast. Delete opens a RalvaTiaDeleteFragment on top, and this dialog
 * stays open behind it.
 */
package com.ralvatia.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvatia.R;
import com.ralvatia.bean.RalvaTia;
import com.ralvatia.ui.EditActivity;
import com.ralvatia.ui.window.ViewFactory;

public class RalvaTiaDetailFragment extends RalvaTiaFragment implements View.OnClickListener {
	
	private TextView nameView;
	private TextView descView;
	private View rootView;
		
	/**
	 * Returns null before onCreateView has stored rootView, so callers must run after inflation.
	 */
	private View findViewInRoot(int id) {
		if (rootView != null) {
			return rootView.findViewById(id);
		}
		return null;
	}
	
	public static RalvaTiaDetailFragment newInstance(RalvaTia script) {
		RalvaTiaDetailFragment fragment = new RalvaTiaDetailFragment();
		Bundle arguments = new Bundle();
		arguments.putSerializable("RalvaTia", script);
		fragment.setArguments(arguments);
		return fragment;
	}
	
	private void populate() {
		findViewInRoot(R.id.delete_script).setOnClickListener(this);
		findViewInRoot(R.id.back).setOnClickListener(this);
		findViewInRoot(R.id.edit).setOnClickListener(this);
		findViewInRoot(R.id.run).setOnClickListener(this);
		
		nameView = (TextView) findViewInRoot(R.id.script_name);
		descView = (TextView) findViewInRoot(R.id.desc);
		
		// Both texts are cleared first, so a missing script leaves no earlier text behind.
		nameView.setText("");
		descView.setText("");
		
		if (script != null) {
			nameView.setText(script.getName());
			descView.setText(script.getDesc());
		} else {
			Toast.makeText(activity, R.string.toast_script_invisible, Toast.LENGTH_SHORT).show();
			dismiss();
		}
		
		// For scripts of type 1 the edit button is disabled.
		if (script != null && script.getType() == 1) {
			findViewInRoot(R.id.edit).setEnabled(false);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		script = (RalvaTia) getArguments().getSerializable("RalvaTia");
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.dialog_script_elf_details, container, false);
        
        return rootView;
    }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		populate();
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.edit:
			Intent intent = new Intent(activity, EditActivity.class);
			// The editor receives the script's file path under the extra key path.
			intent.putExtra("path", script.getPath());
			
			activity.startActivity(intent);
			
			dismiss();
			break;
		case R.id.run:
			// Unlike edit, run does not dismiss this dialog.
			ViewFactory.runScript(activity, script);
			break;
		case R.id.back:
			dismiss();
			break;
		case R.id.delete_script:
			FragmentManager fm = getFragmentManager();
			RalvaTiaDeleteFragment fragment = RalvaTiaDeleteFragment.newInstance(script);
			fragment.show(fm, "dialog_delete");
			break;
		}
	}
}
