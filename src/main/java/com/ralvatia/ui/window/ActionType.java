/*
 * Maps the string values of action kinds to enum constants, and back again through fromValue;
 * ALERT's value is the simple class name of ConfirmDialog.
 */
package com.ralvatia.ui.window;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public enum ActionType {
	/** 未知 */
	UNKNOWN(""),
	/** 弹窗提示  */
	ALERT(ConfirmDialog.class.getSimpleName()),
	
	RUN_SCRIPT("run_script");
	
	static Map actionsByValue = new HashMap();
	
	static {
		for (ActionType act : values())
			actionsByValue.put(act.value, act);
	}
	
	public static ActionType fromValue(String v) {
		// A null or empty value gives UNKNOWN, while a non-empty value with no matching constant
		// gives null.
		return !TextUtils.isEmpty(v) ? (ActionType)actionsByValue.get(v) : UNKNOWN;
	}
	String value;
	private ActionType(String v) {
		value = v;
	}
	
}
