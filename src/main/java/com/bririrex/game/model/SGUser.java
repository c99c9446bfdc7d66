package com.bririrex.game.model;

/**
 * The signed-in user: uid is the channel's user id, roleGameUid the id the game gives.
 */
public class SGUser {
	/**
	 * Empty rather than null, so callers can test isEmpty; logout puts both ids back to this
	 * state.
	 */
	private String uid = "";
	private String roleGameUid = "";

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/** The channel's own user id, which here is uid. */
	public String getOpenId() {
		return uid;
	}

	public String getRoleGameUid() {
		return roleGameUid;
	}

	public void setRoleGameUid(String roleGameUid) {
		this.roleGameUid = roleGameUid;
	}

	public void logout() {
		uid = "";
		roleGameUid = "";
	}
}
