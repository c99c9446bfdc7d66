package com.bririrex.sdk.net;

/**
 * Owner of the framework's long connection, closed at logout. This app opens none, so there is
 * nothing to close.
 */
public class SocketManager {
	private static final SocketManager instance = new SocketManager();

	public static SocketManager getInstance() {
		return instance;
	}

	/**
	 * Does nothing, so logout can call it without checking for a connection.
	 */
	public void close() {
	}
}
