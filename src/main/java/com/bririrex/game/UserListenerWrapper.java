/*
 * Wraps a game's user listener. Login results pass straight through. A successful logout first
 * clears the current user and closes the socket and role-upgrade managers, then forwards the
 * result. A null listener only skips the forwarding.
 */
package com.bririrex.game;

import com.bririrex.game.interf.SGUserListenerInf;
import com.bririrex.game.model.SGResult;
import com.bririrex.game.model.SGVar;
import com.bririrex.sdk.net.SocketManager;
import com.bririrex.sdk.net.UpgradeRoleCtrl;

final class UserListenerWrapper implements SGUserListenerInf {
	
	final SGGameProxyCommon proxy;
	
	private final SGUserListenerInf listener;
	
	UserListenerWrapper(SGGameProxyCommon proxy, SGUserListenerInf listener) {
		this.proxy = proxy;
		this.listener = listener;
	}
	
	@Override
	public final void onLogin(SGResult result) {
		if (this.listener != null) {
			this.listener.onLogin(result);
		}
	}
	
	@Override
	public final void onLogout(SGResult result) {
		// A failed logout leaves the user state and both connections untouched.
		if (result.isOK()) {
			SGVar.meUser.logout();
			SocketManager.getInstance().close();
			UpgradeRoleCtrl.getInstance().close();
		}
		
		if (this.listener != null) {
			this.listener.onLogout(result);
		}
	}
}
