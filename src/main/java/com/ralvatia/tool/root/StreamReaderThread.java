package com.ralvatia.tool.root;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a stream line by line until it ends and passes each line to the listener.
 */
public class StreamReaderThread extends Thread {
  
  private DataInputStream reader;

  private LineListener listener = null;

  public StreamReaderThread(InputStream stream, LineListener listener) {
    reader = new DataInputStream(stream);
    this.listener = listener;
  }

  @Override
  public void run() {
    try {
      while (true) {
        // This returns null at end of stream, which happens when su exits or closes its output.
        String line = reader.readLine();
        if (line == null) {
          break;
        }
        // The listener runs on this reader thread, not on the UI thread.
        listener.onLine(line);
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
