/*
 * Timer task that re-sends the cancelled-order report for one order number by calling
 * logCancelOrder on the owner's core when it fires.
 */
package com.bririrex.game;

import java.util.TimerTask;

final class CancelOrderRetryTask extends TimerTask {
	private final CancelOrderRetryDelegate owner;
	private final String orderNo;

	CancelOrderRetryTask(CancelOrderRetryDelegate owner, String orderNo) {
		this.owner = owner;
		this.orderNo = orderNo;
	}

	@Override
	public void run() {
		owner.core.logCancelOrder(orderNo);
	}
}
