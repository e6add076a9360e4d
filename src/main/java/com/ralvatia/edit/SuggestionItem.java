package com.ralvatia.edit;

/**
 * Plain holder with public fields and no checks. text and hint start as null.
 */
public class SuggestionItem {
  public int index;
  public CharSequence text;
  public CharSequence hint;
}
