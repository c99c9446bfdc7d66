/*
 * Carries the context, download URL and progress handler that upgradeApkTip builds into a worker
 * thread, where run passes them to SGGameProxyCommon.downloadApk so the network read stays off the
 * main thread.
 */
package com.bririrex.game;

import android.content.Context;
import android.os.Handler;

final class ApkDownloadTask implements Runnable {
	
	final SGGameProxyCommon proxy;
	
	private final Context context;
	private final String url;
	private final Handler handler;
	
	ApkDownloadTask(SGGameProxyCommon proxy, Context context, String url, Handler handler) {
		this.proxy = proxy;
		this.context = context;
		this.url = url;
		this.handler = handler;
	}
	
	@Override
	public final void run() {
		SGGameProxyCommon.downloadApk(context, url, handler);
	}
}
