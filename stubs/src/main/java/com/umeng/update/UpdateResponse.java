package com.umeng.update;

/**
 * Stand-in for the update service's answer: the offered version and its notes.
 */
public class UpdateResponse {
	public String version;
	public String updateLog;

	public UpdateResponse(String version, String updateLog) {
		this.version = version;
		this.updateLog = updateLog;
	}
}
