/*
 * A background thread that drains one input stream. It decodes the bytes as UTF-8 and passes each
 * line, without its line break, to a LineListener, until the stream ends or a read throws.
 */
package com.ralvatia.tool.root;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class StreamReaderThread extends Thread {
  
  private BufferedReader reader;

  private LineListener listener = null;

  public StreamReaderThread(InputStream stream, LineListener listener) {
    reader = new BufferedReader(new InputStreamReader(stream, Charset.forName("UTF-8")));
    this.listener = listener;
  }

  @Override
  public void run() {
    try {
      while (true) {
        String line = reader.readLine();
        // readLine returns null at end of stream, which ends the loop and the thread.
        if (line == null) {
          break;
        }
        listener.onLine(line);
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
