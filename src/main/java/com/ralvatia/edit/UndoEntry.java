package com.ralvatia.edit;

/**
 * One edit for undo and redo: at index, text is what was replaced and hint what replaced it. Both
 * start as null.
 */
public class UndoEntry {
  /**
   * A plain holder: nothing here checks that index lies inside the text.
   */
  public int index;
  public CharSequence text;
  public CharSequence hint;
}
