package com.bririrex.game.utils;

import android.util.Log;

import com.bririrex.sdk.utils.SGUtils;

/**
 * Framework log: errors always, info only with debug on.
 */
public class SGLog {
	private static final String TAG = "SGLog";

	public static void e(String msg) {
		// String.valueOf turns a null msg into "null", since Log throws on a null message.
		Log.e(TAG, String.valueOf(msg));
	}

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		// The flag is SGUtils.debug, switched by SGUtils.enableDebug.
		if (SGUtils.debug) {
			Log.i(tag, String.valueOf(msg));
		}
	}
}
