/*
 * Parses a status-query response and reports it to the optional callback. An OK response comes
 * with a Bundle holding the body's "status" and "errorMessage" strings; a failed one comes with
 * the result alone.
 */
package com.bririrex.game;

import android.os.Bundle;

import com.bririrex.game.interf.SGCommonResult;
import com.bririrex.game.interf.SGHttpRequestDelegate;
import com.bririrex.game.utils.SGLog;
import com.bririrex.sdk.net.SGDataJson;
import com.bririrex.sdk.net.SGResponseJson;

final class StatusResponseDelegate extends SGHttpRequestDelegate {
	
	final SGCore core;
	
	private final SGCommonResult callback;
	
	StatusResponseDelegate(SGCore core, SGCommonResult callback) {
		this.core = core;
		this.callback = callback;
	}
	
	@Override
	public final void onComplete(SGResponseJson json) {
		SGLog.i("SGCore", json.bodyString());
		SGDataJson dataJson = new SGDataJson().init(json.bodyString(), true);
		SGLog.i("SGCore", json.bodyString());
		
		if (callback != null) {
			// The Bundle is attached only when the response is OK, so a callback gets no status
			// fields on failure.
			if (dataJson.isOK()) {
				Bundle bundle = new Bundle();
				bundle.putString("status", dataJson.getString("status"));
				bundle.putString("errorMessage", dataJson.getString("errorMessage"));
				callback.onComplete(dataJson.getResult(), bundle);
			} else {
				callback.onComplete(dataJson.getResult());
			}
		}
	}
}
