package com.ralvatia.tool.root;

import com.ralvatia.core.ContextServiceReceiver;

import java.util.TimerTask;

/**
 * Runs once when the timer fires and reports granted or denied from the shared flag.
 */
final class RootTimeoutTask extends TimerTask {
  
  final RootCallback callback;
  
  RootTimeoutTask(RootCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    // Unregisters first so later results are not delivered to a finished request.
    ContextServiceReceiver.setRootCallback((RootCallback)null);
    if (false == RootShell.callbackFlag) {
      callback.onRootDenied();
    } else {
      callback.onRootGranted();
    }
    // Reset so the next ensureDaemon run starts from denied.
    RootShell.callbackFlag = false;
  }
}
