/*
 * Sends each line it receives to the Android log at info level, under the tag su_output.
 */
package com.ralvatia.tool.root;

import android.util.Log;

final class StandardOutputLogger implements LineListener {

  @Override
  public void onLine(String line) {
    Log.i("su_output", "su in:" + line);
  }
}
