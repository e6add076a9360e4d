/*
 * Receives the name and description typed into an InputDialog, along with the dialog itself.
 */
package com.ralvatia.dialog;

public interface InputConfirmListener {

	public void onInputConfirmed(InputDialog dialog, String name, String desc);
}
