package com.ralvatia.tool;

import com.ralvatia.core.ScriptCore;

import java.io.File;
import java.util.ArrayList;

public class FileUtils2 {

    public static String getPlaceholder() {
        return "测试未添加";
    }

    /**
     * Loads every directory entry as a script, subdirectories included; a missing path or a
     * non-directory gives an empty list.
     */
    public static ArrayList listFiles2(String path) {
        File[] files = new File(path).listFiles();
        ArrayList list = new ArrayList();
        if(files != null && files.length > 0) {
            for (File file : files) {
                list.add(ScriptCore.loadScript(file.getAbsolutePath()));
            }
        }
        return list;
    }
}
