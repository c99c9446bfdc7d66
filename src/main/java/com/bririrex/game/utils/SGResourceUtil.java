/*
 * Looks up resource ids by name and type in the app's own package through Resources.getIdentifier.
 */
package com.bririrex.game.utils;

import android.content.Context;

/**
 * Resource ids by name, 0 when absent.
 */
public class SGResourceUtil {
	public static int getStyle(Context context, String name) {
		// name is the bare resource name, without any R.style prefix.
		return context.getResources().getIdentifier(name, "style", context.getPackageName());
	}

	public static int getDrawable(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}
