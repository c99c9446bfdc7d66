package com.bririrex.game.model;

/**
 * Outcome of a framework call: code 1000 is success, every other code a failure.
 */
public class SGResult {
	public static final int CODE_SUCC = 1000;
	public static final int ERROR_UNKNOWN = -1;
	public static final int ERROR_BACKEND = -2;
	public static final int ERROR_NETWORK_TIMEOUT = -3;

	/**
	 * These are shared instances, so setMessage on one changes the message for every user.
	 */
	public static final SGResult succ = new SGResult(CODE_SUCC);
	public static final SGResult unknown = new SGResult(ERROR_UNKNOWN);

	private final int code;
	private String msg;
	/** The server's own code when code is ERROR_BACKEND. */
	public int backendCode;

	public SGResult(int code) {
		// msg starts empty, never null.
		this(code, "", "");
	}

	/** detail is a second text for display; nothing reads it back. */
	public SGResult(int code, String msg, String detail) {
		this.code = code;
		this.msg = msg;
	}

	public static SGResult withCode(int code) {
		return new SGResult(code);
	}

	public static SGResult withCodeMsg(int code, String msg) {
		// detail defaults to msg.
		return new SGResult(code, msg, msg);
	}

	public static SGResult withCodeMsg(int code, String msg, String detail) {
		return new SGResult(code, msg, detail);
	}

	public boolean isOK() {
		// Only 1000 counts as success; the negative codes and any other value are failures.
		return code == CODE_SUCC;
	}

	public String getMsg() {
		return msg;
	}

	public void setMessage(String msg) {
		this.msg = msg;
	}
}
