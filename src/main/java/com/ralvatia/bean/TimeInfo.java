package com.ralvatia.bean;

/**
 * A network time reading: the server's date in milliseconds, 0 when none was read.
 */
public class TimeInfo {
	/**
	 * getNetworkTime copies this from a holder that stays 0 when the wait times out.
	 */
	public long time;
}
