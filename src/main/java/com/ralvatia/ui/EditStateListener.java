package com.ralvatia.ui;

import com.ralvatia.widget.EditorActionListener;
import com.ralvatia.widget.JecEditText;

/**
 * Sets the back and save icons from the editor's state after each action. Back enabled uses
 * iconNormal, and disabled uses iconPressed.
 */
class EditStateListener implements EditorActionListener {
	final EditActivity activity;
	EditStateListener(EditActivity activity){
		this.activity=activity;
	}
	@Override
	public void onEditorAction(JecEditText view) {
        if(view.isBackEnabled()){
        	
        	activity.backButton.setImageDrawable(activity.iconNormal); 
        }else{
        	
        	activity.backButton.setImageDrawable(activity.iconPressed); 
        }
        
        if(view.isSaveEnabled()){
        	activity.saveButton.setImageDrawable(activity.iconActive); 
        }else{
        	
        	activity.saveButton.setImageDrawable(activity.iconDisabled); 
        }
	}

}
