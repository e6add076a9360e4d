/*
 * Runs once, after the delay set in RootShell.ensureDaemon. It clears the registered root
 * callback, then reports the outcome saved in RootShell.callbackFlag, which means denied unless a
 * grant was saved first.
 */
package com.ralvatia.tool.root;

import com.ralvatia.core.ContextServiceReceiver;

import java.util.Timer;
import java.util.TimerTask;

final class RootTimeoutTask extends TimerTask {
  
  final RootCallback callback;
  final Timer timer;
  
  RootTimeoutTask(RootCallback callback, Timer timer) {
    this.callback = callback;
    this.timer = timer;
  }

  @Override
  public void run() {
    ContextServiceReceiver.setRootCallback(null);
    if (!RootShell.callbackFlag) {
      callback.onRootDenied();
    } else {
      callback.onRootGranted();
    }
    // Reset here, so the next wait starts out as denied.
    RootShell.callbackFlag = false;
    // This was the timer's only task; cancelling ends its thread.
    timer.cancel();
  }
}
