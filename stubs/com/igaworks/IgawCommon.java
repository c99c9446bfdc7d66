// Stand-in for the IGAWorks SDK's IgawCommon (session tracking). Every IGAWorks call is kept, in order, in CALLS
// as "name:args", so a run or a test can read what the SDK was told. Nothing is sent anywhere.
package com.igaworks;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.igaworks.interfaces.DeferredLinkListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IgawCommon {
	public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());
	public static DeferredLinkListener deferredLinkListener;

	public static void record(String call) {
		Log.i("IGAWorks", call);
		CALLS.add(call);
	}

	public static void setUserId(Context context, String userId) { record("setUserId:" + userId); }

	public static void startSession(Activity activity) { record("startSession"); }

	public static void endSession() { record("endSession"); }

	public static void protectSessionTracking(Activity activity) { record("protectSessionTracking"); }

	public static void setDeferredLinkListener(Context context, DeferredLinkListener listener) {
		deferredLinkListener = listener;
		record("setDeferredLinkListener");
	}
}
