// Stand-in for the Naver Cafe SDK's permission check (ui.write.b): a(activity, permissions) is true when all are granted.
package com.naver.glink.android.sdk.ui.write;

import android.app.Activity;
import android.content.pm.PackageManager;

public class b {
	public static boolean a(Activity activity, String[] permissions) {
		for (String permission : permissions) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) return false;
		}
		return true;
	}
}
