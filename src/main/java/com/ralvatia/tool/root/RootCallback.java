/*
 * A callback with two outcomes that tells the caller whether root access was granted or denied.
 */
package com.ralvatia.tool.root;

public interface RootCallback {
  void onRootGranted();
  void onRootDenied();
}
