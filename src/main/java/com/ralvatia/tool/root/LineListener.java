/*
 * A callback that gets text one line at a time, as StreamReaderThread reads it.
 */
package com.ralvatia.tool.root;

public interface LineListener {
  void onLine(String line);
}
