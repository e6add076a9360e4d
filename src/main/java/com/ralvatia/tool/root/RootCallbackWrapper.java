package com.ralvatia.tool.root;

import java.util.Timer;

/**
 * Records the outcome in RootShell.callbackFlag and cancels the 15 second report before
 * forwarding it, so the callback hears the result once.
 */
final class RootCallbackWrapper implements RootCallback {
  
  final RootCallback callback;
  final Timer timer;
  
  RootCallbackWrapper(RootCallback callback, Timer timer) {
    this.callback = callback;
    this.timer = timer;
  }

  @Override
  public void onRootGranted() {
    timer.cancel();
    RootShell.callbackFlag = true;
    this.callback.onRootGranted();
  }

  @Override
  public void onRootDenied() {
    timer.cancel();
    RootShell.callbackFlag = false;
    this.callback.onRootDenied();
  }
}
