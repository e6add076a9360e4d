package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for the push registration: no push server is reached, so there is no registration id.
 */
public class UmengRegistrar {
	public static String getRegistrationId(Context context) {
		return "";
	}
}
