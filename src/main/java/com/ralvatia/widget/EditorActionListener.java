/*
 * Callback given the editor; TextChangeWatcher invokes it after recording a new cursor-history
 * position.
 */
package com.ralvatia.widget;

public interface EditorActionListener
{

    void onEditorAction(JecEditText editText);
}
