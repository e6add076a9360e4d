/*
 * Reads and writes whole files as strings and copies files. It also deletes script files while
 * telling the config callbacks, and lists a folder as script beans through ScriptCore.loadScript.
 */
package com.ralvatia.tool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import com.ralvatia.callback.CallbackRegistry;
import com.ralvatia.core.ScriptCore;

/**
 * File helpers. Text is read and written as UTF-8 unless a charset is given.
 */
public class FileUtils {

	public static String readString(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		try {
			// Reads until read gives no more bytes, and the finally closes the stream even when a
			// read throws.
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
		} finally {
			in.close();
		}
		// The bytes are decoded only after all of them are read, so a UTF-8 character split across
		// two buffers still decodes whole.
		return out.toString("UTF-8");
	}

	/** The whole file, trimmed. */
	public static String readString(String path) throws IOException {
		return readFile(path).trim();
	}

	public static String readFile(String path) throws IOException {
		return readString(new FileInputStream(path));
	}

	/** The trimmed text of the file, or null when it does not exist. */
	public static String readText(File file) throws IOException {
		return file.isFile() ? readFile(file.getPath()).trim() : null;
	}

	public static void writeFile(String path, String content) throws IOException {
		writeFile(path, content, "UTF-8", false);
	}

	public static void writeFile(String path, String content, String charset, boolean append) throws IOException {
		// Missing parent folders are made first, and with append false any existing file is
		// overwritten.
		new File(path).getAbsoluteFile().getParentFile().mkdirs();
		OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(path, append), charset);
		writer.write(content);
		writer.close();
	}

	public static boolean copyFile(String from, String to) {
		try {
			FileInputStream in = new FileInputStream(from);
			FileOutputStream out = new FileOutputStream(to);
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
			in.close();
			out.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Deletes a script file; its saved settings go with it through the config callbacks. */
	public static boolean deleteFile(String path) {
		File file = new File(path);
		// Only a regular file counts. A folder or a failed delete returns false and no callback is
		// told.
		if (!file.isFile() || !file.delete()) {
			return false;
		}
		// Callbacks get only the bare file name, such as a.lua for /x/script/a.lua.
		CallbackRegistry.deleteConfigFile(file.getName());
		return true;
	}

	public static String getPlaceholder() {
		return "测试未添加";
	}

	public static ArrayList listScripts(String path) {
		File[] files = new File(path).listFiles();
		ArrayList list = new ArrayList();
		// A missing or unreadable folder makes listFiles return null, which gives an empty list.
		if(files != null && files.length > 0) {
			for (File file : files) {
				list.add(ScriptCore.loadScript(file.getAbsolutePath()));
			}
		}
		return list;
	}
}
