/*
 * Builds undo entries and a cursor-position history from TextWatcher callbacks: beforeTextChanged
 * captures the text about to be replaced and its start in pendingEdit, and onTextChanged adds the
 * inserted text, pushes the entry and clears the redo stack. Everything is skipped while
 * EditActivity.reloadNeeded is set.
 */
package com.ralvatia.widget;

import android.text.Editable;
import android.text.TextWatcher;

import com.ralvatia.edit.UndoEntry;
import com.ralvatia.ui.EditActivity;

class TextChangeWatcher implements TextWatcher {

	final JecEditText editor;

	UndoEntry pendingEdit;

	TextChangeWatcher(JecEditText editText) {
		editor = editText;
	}

	public void afterTextChanged(Editable editable) {
		editor.highlight();
	}

	public void beforeTextChanged(CharSequence cs, int start, int count,
			int after) {
		if (!EditActivity.reloadNeeded) {
			// ignoreTextChange is a one-shot flag: it suppresses recording for a single change and
			// is cleared here.
			if (editor.ignoreTextChange) {
				editor.ignoreTextChange = false;
				return;
			}
			// Changes of 0x80000 characters or more are not recorded; both stacks are emptied
			// instead.
			if (count < 0x80000) {
				pendingEdit = new UndoEntry();
				pendingEdit.index = start;
				pendingEdit.text = cs.subSequence(start, start + count).toString();
			} else {
				editor.undoStack.clear();
				editor.redoStack.clear();
				pendingEdit = null;
			}
		}
	}

	public void onTextChanged(CharSequence charsequence, int start,
			int before, int count) {
		if (!EditActivity.reloadNeeded) {
			editor.updateListener.onUpdate();
			if (pendingEdit != null) {
				if (count < 0x80000) {
					CharSequence hint = charsequence.subSequence(start, start
							+ count).toString();
					pendingEdit.hint = hint;
					// Pushed only when the start matches, something changed, and the removed and
					// inserted text differ.
					if (start == pendingEdit.index) {
						if (pendingEdit.text.length() > 0
								|| pendingEdit.hint.length() > 0) {
							boolean sameContent = editor.isSameText(hint,
									pendingEdit.text);
							if (!sameContent) {
								editor.undoStack.push(pendingEdit);
								editor.redoStack.clear();
							}
						}
					}
					editor.afterEdit();
				} else {
					editor.undoStack.clear();
					editor.redoStack.clear();
				}
				pendingEdit = null;
			}
			int s = editor.positionHistory.size();
			int n;
			if (s == 0)
				n = 0;
			else
				n = (Integer) editor.positionHistory.get(s - 1);
			// A position is added only when the edit starts more than 20 characters from the last
			// one; e.g. last 100, an edit at 125 adds, one at 115 does not.
			if (Math.abs(start - n) > 20) {
				editor.positionHistory.add(start);
				editor.positionIndex = editor.positionHistory.size() - 1;
				if (editor.editorActionListener != null)
					editor.editorActionListener.onEditorAction(editor);
			}
		}
	}
}
