package com.ralvatia.ui;

import com.ralvatia.bean.RalvaTia;

import java.io.File;
import java.util.Comparator;

class ScriptComparator implements Comparator{
	final MainActivity activity;
	ScriptComparator(MainActivity activity){
		this.activity=activity;
	}
	// 类型不同时二进制脚本排前，类型相同时按修改时间从新到旧
	public int compareScripts(RalvaTia left, RalvaTia right) {
		int result = 0;
		if (left.getType() != right.getType()) {
			if (left.isBinScript()) {
				result = -1;
			} else {
				result = 1;
			}
		} else {
			File file1 = new File(left.getPath());
			File file2 = new File(right.getPath());
			// lastModified is 0 for a missing file, so such scripts sort after existing ones. Equal
			// times compare as equal.
			if (file1.lastModified() < file2.lastModified()) {
				result = 1;
			} else if (file1.lastModified() > file2.lastModified()) {
				result = -1;
			}
		}
		return result;
	}
	@Override
	public int compare(Object lhs, Object rhs) {
		// Raw Comparator: every element must be a RalvaTia, or the cast throws
		// ClassCastException.
		return compareScripts((RalvaTia)lhs, (RalvaTia)rhs);
	}

}
