package com.ralvatia.jni;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import android.graphics.Color;

import com.ralvatia.tool.ThemeSettings;
import com.ralvatia.ui.EditActivity;

/**
 * Stand-in for the editor's native highlighter library. a(path, charset) reads a text file as the
 * native call does; a() loads the syntax from the extracted syntax/lua.conf (its keywords, comment
 * mark and string quote), e() loads the colours from ThemeSettings, and runs(text) gives the
 * keyword, comment and string runs of a text.
 */
public class Highlight {
	public static final int KEYWORD = 0, COMMENT = 1, STRING = 2;

	public static int[] colors = new int[3];
	static HashSet keywords = new HashSet();
	static String comment = "--";
	static String quote = "\"";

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
		String conf = a(EditActivity.scriptDir + "/syntax/lua.conf", "utf-8");
		if (conf == null) {
			return;
		}
		for (String line : conf.split("\n")) {
			String[] pair = line.trim().split("=", 2);
			if (pair.length < 2) {
				continue;
			}
			if (pair[0].equals("keywords")) {
				keywords = new HashSet(Arrays.asList(pair[1].trim().split("\\s+")));
			} else if (pair[0].equals("comment")) {
				comment = pair[1].trim();
			} else if (pair[0].equals("string")) {
				quote = pair[1].trim();
			}
		}
	}

	public static void e() {
		colors = new int[] { Color.parseColor(ThemeSettings.keywordColor),
				Color.parseColor(ThemeSettings.commentColor), Color.parseColor(ThemeSettings.stringColor) };
	}

	/** Each run is { start, end, KEYWORD / COMMENT / STRING }; a comment or string ends with its line. */
	public static ArrayList<int[]> runs(CharSequence text) {
		String s = text.toString();
		ArrayList<int[]> runs = new ArrayList<int[]>();
		int i = 0, end = -1;
		while (i < s.length()) {
			char c = s.charAt(i);
			if (i > end) {
				// The end of the line that i is on, found once a line.
				end = s.indexOf('\n', i);
				end = end < 0 ? s.length() : end;
			}
			if (s.startsWith(comment, i)) {
				runs.add(new int[] { i, end, COMMENT });
				i = end;
			} else if (s.startsWith(quote, i)) {
				int close = s.indexOf(quote, i + quote.length());
				while (close > 0 && s.charAt(close - 1) == '\\') {
					close = s.indexOf(quote, close + 1);
				}
				close = close < 0 || close > end ? end : close + quote.length();
				runs.add(new int[] { i, close, STRING });
				i = close;
			} else if (Character.isLetter(c) || c == '_') {
				int start = i;
				while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '_')) {
					i++;
				}
				if (keywords.contains(s.substring(start, i))) {
					runs.add(new int[] { start, i, KEYWORD });
				}
			} else {
				i++;
			}
		}
		return runs;
	}
}
