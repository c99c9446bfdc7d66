/*
 * Handles the first step of an auto-login. A failed response goes straight to the callback. On
 * success, the username and password from the body are passed with the same callback to the
 * singleton's encrypted-password login, so the caller hears the outcome of that second call
 * instead.
 */
package com.bririrex.game;

import com.bririrex.game.interf.SGCommonResult;
import com.bririrex.game.interf.SGHttpRequestDelegate;
import com.bririrex.game.utils.SGLog;
import com.bririrex.sdk.net.SGDataJson;
import com.bririrex.sdk.net.SGResponseJson;

final class AutoLoginResponseDelegate extends SGHttpRequestDelegate {
	
	final SGCore core;
	
	private final SGCommonResult callback;
	
	AutoLoginResponseDelegate(SGCore core, SGCommonResult callback) {
		this.core = core;
		this.callback = callback;
	}
	
	@Override
	public final void onComplete(SGResponseJson json) {
		SGLog.i("SGCore", json.bodyString());
		
		SGDataJson dataJson = new SGDataJson().init(json.bodyString(), true);
		if (!dataJson.isOK()) {
			if (callback != null) {
				callback.onComplete(dataJson.getResult());
			}
		} else {
			String username = dataJson.getString("username");
			String password = dataJson.getString("password");
			
			SGLog.i("SGCore", "username:" + username);
			// Only a masked placeholder is logged, keeping the password out of the log.
			SGLog.i("SGCore", "userpass:***");
			
			SGCore.instance().autoRegistLoginWithPasswordEncrypted(username, password, callback);
		}
	}
}
