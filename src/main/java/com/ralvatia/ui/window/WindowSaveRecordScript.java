/*
 * Saves a recorded script by filling the template's name, description and path placeholders and
 * writing the result as a .lua file in the script directory.
 */
package com.ralvatia.ui.window;

import android.widget.Toast;

import com.ralvatia.core.ScriptPaths;
import com.ralvatia.tool.FileUtils;

import java.io.IOException;
import java.util.regex.Matcher;

public class WindowSaveRecordScript extends WindowSaveFile {
	
	@Override
	protected void save(String fileName, String content) {
		// A blank or whitespace-only name is refused with a toast, and the window stays open.
		if(fileName.trim().equals("")){
			Toast.makeText(getApplicationContext(), "文件名不能为空", Toast.LENGTH_SHORT).show();
		} else {
			try {
				String template = FileUtils.readFile(ScriptPaths.getTemplatePath());
				// quoteReplacement keeps any $ or backslash in the user's text literal. A name
				// "demo" gives the path scriptDir/demo.lua in both the template and the write.
				content = template.replaceAll("%脚本名称%", Matcher.quoteReplacement(fileName))
						.replaceAll("%脚本描述%", Matcher.quoteReplacement(content))
						.replaceAll("%储存路径%", Matcher.quoteReplacement(ScriptPaths.getScriptDir() + "/" + fileName +".lua"));
				FileUtils.writeFile(ScriptPaths.getScriptDir() + "/" + fileName +".lua", content);
			} catch (IOException e) {
				e.printStackTrace();
				// The window stays open with the entered text, so the save can be tried again.
				Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
				return;
			}
			// Reached only after a successful write.
			super.i();
		}
	}

}
