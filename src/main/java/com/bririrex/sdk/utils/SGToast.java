package com.bririrex.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class SGToast {
	/** Shows msg as a short toast; may be called from any thread. */
	public static void showMessage(final Context context, final String msg) {
		// Toasts need a looper thread; posting to the main looper lets worker threads call this.
		new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
	}
}
