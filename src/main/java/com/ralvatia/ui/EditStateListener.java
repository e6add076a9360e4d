package com.ralvatia.ui;

import com.ralvatia.widget.EditorActionListener;
import com.ralvatia.widget.JecEditText;

/**
 * Sets the undo (back) and redo (save) icons from the editor's state after each action. Undo
 * enabled uses iconNormal, and disabled uses iconPressed.
 */
class EditStateListener implements EditorActionListener {
	final EditActivity activity;
	EditStateListener(EditActivity activity){
		this.activity=activity;
	}
	@Override
	public void onEditorAction(JecEditText view) {
        if(view.canUndo()){
        	
        	activity.backButton.setImageDrawable(activity.iconNormal); 
        }else{
        	
        	activity.backButton.setImageDrawable(activity.iconPressed); 
        }
        
        if(view.canRedo()){
        	activity.saveButton.setImageDrawable(activity.iconActive); 
        }else{
        	
        	activity.saveButton.setImageDrawable(activity.iconDisabled); 
        }
	}

}
