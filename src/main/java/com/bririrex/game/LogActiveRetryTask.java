/*
 * Timer task that re-sends the device activation report by calling logActive with the kept context
 * on the owner's core when it fires.
 */
package com.bririrex.game;

import android.content.Context;

import java.util.TimerTask;

final class LogActiveRetryTask extends TimerTask {
	private final LogActiveCallback owner;
	private final Context context;

	LogActiveRetryTask(LogActiveCallback owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void run() {
		owner.core.logActive(context);
	}
}
