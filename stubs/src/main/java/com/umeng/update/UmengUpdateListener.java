package com.umeng.update;

/**
 * Stand-in for the update service's result callback.
 */
public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
