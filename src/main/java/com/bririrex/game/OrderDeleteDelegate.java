/*
 * Parses a delete-order response and, if a callback is set, passes its result with a boolean
 * "deleteOrder" flag. The flag is true only when that body field parses to 1.
 */
package com.bririrex.game;

import android.os.Bundle;

import com.bririrex.game.interf.SGCommonResult;
import com.bririrex.game.interf.SGHttpRequestDelegate;
import com.bririrex.game.utils.SGLog;
import com.bririrex.sdk.net.SGDataJson;
import com.bririrex.sdk.net.SGResponseJson;

final class OrderDeleteDelegate extends SGHttpRequestDelegate {
	
	final SGCore core;
	
	private final SGCommonResult callback;
	
	OrderDeleteDelegate(SGCore core, SGCommonResult callback) {
		this.core = core;
		this.callback = callback;
	}
	
	@Override
	public final void onComplete(SGResponseJson json) {
		SGLog.i("SGCore", json.bodyString());
		SGDataJson dataJson = new SGDataJson().init(json.bodyString());
		dataJson.isOK();
		
		if (callback != null) {
			Bundle bundle = new Bundle();
			bundle.putBoolean(
					"deleteOrder",
					Integer.parseInt(dataJson.getString("deleteOrder", "0")) == 1);
			callback.onComplete(dataJson.getResult(), bundle);
		}
	}
}
