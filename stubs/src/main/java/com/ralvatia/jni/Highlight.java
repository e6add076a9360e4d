package com.ralvatia.jni;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Stand-in for the editor's native highlighter library. a(path, charset) reads a text file as the
 * native call does; a() and e(), which load the syntax files and the colour theme into the native
 * side, have nothing to load here because no native highlighter runs.
 */
public class Highlight {
	public static int loads;

	public static String a(String path, String charset) {
		try {
			File file = new File(path);
			byte[] data = new byte[(int) file.length()];
			FileInputStream in = new FileInputStream(file);
			int read = 0;
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			in.close();
			return new String(data, 0, read, charset);
		} catch (IOException e) {
			return null;
		}
	}

	public static void a() {
		loads++;
	}

	public static void e() {
		loads++;
	}
}
