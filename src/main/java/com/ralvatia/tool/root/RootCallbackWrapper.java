package com.ralvatia.tool.root;

/**
 * Records the outcome in RootShell.callbackFlag before forwarding it, so RootTimeoutTask can
 * report the same result.
 */
final class RootCallbackWrapper implements RootCallback {
  
  final RootCallback callback;
  
  RootCallbackWrapper(RootCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onRootGranted() {
    RootShell.callbackFlag = true;
    this.callback.onRootGranted();
  }

  @Override
  public void onRootDenied() {
    RootShell.callbackFlag = false;
    this.callback.onRootDenied();
  }
}
