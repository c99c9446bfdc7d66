/*
 * Receiver for requestServerInfo that does no work itself: onComplete packs the result, the info
 * bundle and the default result into a ServerInfoResponseTask and posts it to the proxy's
 * main-looper handler.
 */
package com.bririrex.game;

import android.os.Bundle;

import com.bririrex.game.interf.SGCommonResult;
import com.bririrex.game.model.SGResult;

/**
 * Receives the server-info answer (platform, server, ip) and hands it to the main thread.
 */
final class ServerInfoCallback extends SGCommonResult {
	final SGGameProxyCommon proxyCommon;
	private final SGResult defaultResult;

	ServerInfoCallback(SGGameProxyCommon proxyCommon, SGResult defaultResult) {
		this.proxyCommon = proxyCommon;
		this.defaultResult = defaultResult;
	}

	@Override
	public void onComplete(SGResult result, Bundle info) {
		proxyCommon.mHandler.post(new ServerInfoResponseTask(this, result, info, defaultResult));
	}
}
