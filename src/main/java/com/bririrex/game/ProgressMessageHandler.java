/*
 * Passes every Message that arrives on the given Looper to
 * SGGameProxyCommon.showApkDownloadProgress, along with the stored context and dialog, so the
 * progress dialog is updated on that looper's thread.
 */
package com.bririrex.game;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ProgressMessageHandler extends Handler {
	
	final SGGameProxyCommon proxy;
	
	private final Context context;
	private final ProgressDialog dialog;
	
	ProgressMessageHandler(SGGameProxyCommon proxy, Looper looper, Context context, ProgressDialog dialog) {
		super(looper);
		this.proxy = proxy;
		this.context = context;
		this.dialog = dialog;
	}
	
	@Override
	public final void handleMessage(Message message) {
		SGGameProxyCommon.showApkDownloadProgress(context, dialog, message);
	}
}
