// Stand-in for the IGAWorks LiveOps SDK (push). Calls are kept in com.igaworks.IgawCommon.CALLS.
package com.igaworks.liveops;

import android.content.Context;

import com.igaworks.IgawCommon;

public class IgawLiveOps {
	public static void initialize(Context context) { IgawCommon.record("IgawLiveOps.initialize"); }

	public static void resume(Context context) { IgawCommon.record("IgawLiveOps.resume"); }

	public static void enableService(Context context, boolean enable) { IgawCommon.record("enableService:" + enable); }

	public static void setTargetingData(Context context, String key, boolean value) {
		IgawCommon.record("setTargetingData:" + key + "=" + value);
	}

	public static void setNotificationIconStyle(Context context, String smallIcon, String largeIcon, int argb) {
		IgawCommon.record("setNotificationIconStyle:" + smallIcon + "," + largeIcon + "," + Integer.toHexString(argb));
	}
}
