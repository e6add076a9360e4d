/*
 * Implemented by host activities to receive an imported script path or a deleted script.
 */
package com.ralvatia.dialog;

import com.ralvatia.bean.RalvaTia;

public interface ScriptValidator {
	
	boolean acceptPath(String path);
	
	boolean acceptScript(RalvaTia script);
}
