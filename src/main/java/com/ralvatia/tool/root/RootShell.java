package com.ralvatia.tool.root;

import com.ralvatia.tool.FileUtils;
import com.ralvatia.core.ContextServiceReceiver;
import com.ralvatia.core.Native;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Helpers for running commands through su. The flag below is shared with RootCallbackWrapper,
 * which sets it, and RootTimeoutTask, which reads and resets it.
 */
public class RootShell {

  static boolean callbackFlag = false;
  
  public static Process suProcess;
  
  /**
   * Starts su, runs one harmless command and waits for su to exit. This blocks the caller until su
   * ends.
   */
  public static boolean checkRootAccess() {
    Process process = null;
    DataOutputStream dos = null;
    try {
      process = Runtime.getRuntime().exec("su");
      dos = new DataOutputStream(process.getOutputStream());
      dos.writeBytes("echo hello root\n");
      // Without "exit" su keeps reading stdin and waitFor() would never return.
      dos.writeBytes("exit\n");
      dos.flush();
      int code = process.waitFor();
      System.out.println("code=" + code);
      // su exits with 0 only when root access was granted
      if (0 == code) {
        return true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        if (dos != null) {
          dos.close();
        }
        process.destroy();
      } catch (Exception e) {
        
      }
    }
    return false;
  }
  
  public static boolean isSupported() {
    return false;
  }
  
  /**
   * Reads a pid from the file and checks for it under /proc. An unreadable file, or one that holds
   * no number, leaves pid at -1 and gives false.
   */
  public static boolean isPidAlive(String pidFilePath) {
    int pid = -1;
    try {
      pid = Integer.valueOf(FileUtils.readString(pidFilePath));
    } catch (IOException e) {
    } catch (NumberFormatException e) {
    }
    // A running process has an entry under /proc
    return (pid != -1) ? new File("/proc/" + pid).exists() : false;
  }

  /**
   * Starts the daemon only when the recorded pid is not running. It always returns true, whether
   * or not a start was needed.
   */
  public static boolean ensureDaemon(String path, String pidFilePath, int delay, RootCallback callback) {
    if (!isPidAlive(pidFilePath)) {
      if (null != callback) {
        // Reports the outcome to the callback after 15 seconds, unless the daemon's result came
        // first and cancelled the timer
        Timer timer = new Timer();
        ContextServiceReceiver.setRootCallback(new RootCallbackWrapper(callback, timer));
        TimerTask task = new RootTimeoutTask(callback, timer);
        timer.schedule(task, 15000L);
      }
      Native.startDeamon();
    }
    return true;
  }
  
  /**
   * Reuses one long-lived su process across calls. True only means the line was written; the
   * command's own outcome is not awaited.
   */
  public static boolean execCommand(String command) {
    boolean result = false;
    try {
      if (suProcess == null) {
        suProcess = Runtime.getRuntime().exec("su");
        // Both output streams are drained on their own threads so su is not blocked by a full
        // pipe.
        new StreamReaderThread(suProcess.getErrorStream(), new ErrorOutputLogger()).start();
        new StreamReaderThread(suProcess.getInputStream(), new StandardOutputLogger()).start();
      }
      DataOutputStream dos = new DataOutputStream(suProcess.getOutputStream());
      // UTF-8, so a path with Chinese characters reaches su as written.
      dos.write((command + "\n").getBytes("UTF-8"));
      dos.flush();
      int code = 0;
      System.out.println("code=" + code);
      result = true;
    } catch (Exception e) {
      e.printStackTrace();
      // Dropping the process makes the next call start a fresh su.
      suProcess = null;
    } 
    return result;
  }


  public static Process process = null;
  public static OutputStream processOutput = null;
  public static DataOutputStream processDataOutput = null;
}
