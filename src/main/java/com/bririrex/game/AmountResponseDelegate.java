/*
 * Parses the HTTP response body and hands its result to the caller's callback. When the response
 * is OK or has code 130101, and it carries a non-empty "amount" string, that amount goes along in
 * a Bundle; otherwise only the result is passed.
 */
package com.bririrex.game;

import android.os.Bundle;

import com.bririrex.game.interf.SGCommonResult;
import com.bririrex.game.interf.SGHttpRequestDelegate;
import com.bririrex.game.utils.SGLog;
import com.bririrex.sdk.net.SGDataJson;
import com.bririrex.sdk.net.SGResponseJson;
import com.bririrex.sdk.utils.SGUtils;

final class AmountResponseDelegate extends SGHttpRequestDelegate {
	
	final SGCore core;
	
	private final SGCommonResult callback;
	
	AmountResponseDelegate(SGCore core, SGCommonResult callback) {
		this.core = core;
		this.callback = callback;
	}
	
	@Override
	public final void onComplete(SGResponseJson json) {
		SGLog.i("SGCore", json.bodyString());
		
		SGDataJson dataJson = new SGDataJson().init(json.bodyString(), true);
		// With a null callback the parsed response is only logged and then dropped.
		if (callback != null) {
			if ((dataJson.isOK() || dataJson.getCode() == 130101)
					&& !SGUtils.isNullOrEmpty(dataJson.getString("amount"))) {
				Bundle bundle = new Bundle();
				bundle.putString("amount", dataJson.getString("amount"));
				callback.onComplete(dataJson.getResult(), bundle);
			} else {
				callback.onComplete(dataJson.getResult());
			}
		}
	}
}
