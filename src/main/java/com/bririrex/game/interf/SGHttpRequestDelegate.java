package com.bririrex.game.interf;

import com.bririrex.sdk.net.SGResponseJson;

/**
 * Receives the one response of an SGHttpClient request, on the main thread.
 */
public abstract class SGHttpRequestDelegate {
	/**
	 * Called once per request; bodyString holds the raw text that SGDataJson parses.
	 */
	public abstract void onComplete(SGResponseJson responseJson);
}
