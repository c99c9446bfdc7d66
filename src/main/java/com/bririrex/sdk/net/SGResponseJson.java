package com.bririrex.sdk.net;

/**
 * One HTTP answer: err 0 with the body of a 200 reply, otherwise the error and an empty body.
 */
public class SGResponseJson {
	private final int err;
	private final String body;

	/**
	 * err is 0 for a 200 reply, -1 for a thrown failure, or else the HTTP status.
	 */
	public SGResponseJson(int err, String body) {
		this.err = err;
		this.body = body;
	}

	public int getErr() {
		return err;
	}

	public String bodyString() {
		return body;
	}
}
