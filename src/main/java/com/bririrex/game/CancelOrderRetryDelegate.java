/*
 * Handles the reply to a cancel-order request, and does nothing on success. On failure it bumps a
 * retry counter kept in the core's shared map. While that count is five or less, it schedules a
 * CancelOrderRetryTask for the same order on a new Timer three seconds later.
 */
package com.bririrex.game;

import com.bririrex.game.interf.SGHttpRequestDelegate;
import com.bririrex.game.utils.SGLog;
import com.bririrex.sdk.net.SGDataJson;
import com.bririrex.sdk.net.SGResponseJson;

import java.util.Timer;

final class CancelOrderRetryDelegate extends SGHttpRequestDelegate {
	
	final SGCore core;
	
	private final String orderNo;
	
	CancelOrderRetryDelegate(SGCore core, String orderNo) {
		this.core = core;
		this.orderNo = orderNo;
	}
	
	@Override
	public final void onComplete(SGResponseJson json) {
		SGLog.i("SGCore", json.bodyString());
		SGDataJson dataJson = new SGDataJson().init(json.bodyString(), true);
		
		if (!dataJson.isOK()) {
			// A missing or null entry means this is the first failure, so the count starts at 1.
			// The sixth consecutive failure stores 6 and schedules nothing more.
			int count = 1;
			if (core.retryCounts.containsKey("logCancelOrder") && core.retryCounts.get("logCancelOrder") != null) {
				count = (Integer) core.retryCounts.get("logCancelOrder") + 1;
			}
			
			this.core.retryCounts.put("logCancelOrder", count);
			// Retry after 3 seconds, at most 5 attempts
			if (count <= 5) {
				new Timer().schedule(new CancelOrderRetryTask(this, orderNo), 3000L);
			}
		}
	}
}
