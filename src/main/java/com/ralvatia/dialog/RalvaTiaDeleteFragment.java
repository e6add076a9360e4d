/*
 * Asks for confirmation before deleting a script file. The script travels in the fragment
 * arguments under the key RalvaTia and is read back in onCreate, so it survives re-creation of the
 * fragment. After a successful delete the host activity, which must implement ScriptValidator, is
 * told through acceptScript; after a failure a toast is shown, and the dialog closes in both
 * cases.
 */
package com.ralvatia.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ralvatia.R;
import com.ralvatia.bean.RalvaTia;
import com.ralvatia.tool.FileUtils;

public class RalvaTiaDeleteFragment extends RalvaTiaFragment implements View.OnClickListener {
	
	public static RalvaTiaDeleteFragment newInstance(RalvaTia script) {
		RalvaTiaDeleteFragment fragment = new RalvaTiaDeleteFragment();
		Bundle arguments = new Bundle();
		arguments.putSerializable("RalvaTia", script);
		fragment.setArguments(arguments);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		script = (RalvaTia) getArguments().getSerializable("RalvaTia");
    }

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_script_elf_delete, container, false);
        view.findViewById(R.id.close).setOnClickListener(this);
        view.findViewById(R.id.delete).setOnClickListener(this);
        return view;
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.close:
			dismiss();
			break;
		case R.id.delete:
			// The cast throws if the host activity does not implement ScriptValidator.
			ScriptValidator listener = (ScriptValidator) getActivity();
			
			if (FileUtils.deleteFile(script.getPath())) {
				listener.acceptScript(script);
			} else {
				Toast.makeText(activity, "删除脚本文件失败！", Toast.LENGTH_SHORT).show();
			}
			dismiss();
			break;
		}
	}
}
