/*
 * Sends each line it receives to the Android log at error level, under the tag su_output.
 */
package com.ralvatia.tool.root;

import android.util.Log;

final class ErrorOutputLogger implements LineListener {

  @Override
  public void onLine(String line) {
    Log.e("su_output", "su err:" + line);
  }
}
