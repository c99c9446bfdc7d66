package com.bririrex.game.model;

import com.bririrex.game.interf.SGRoleOptCallBackInf;

/**
 * A role event handed to the channel's user manager.
 */
public class SGRoleParam {
	private final String level;
	/**
	 * Null when sent by reportOptData, so a channel must check before calling it.
	 */
	private final SGRoleOptCallBackInf callBack;

	public SGRoleParam(String level, SGRoleOptCallBackInf callBack) {
		this.level = level;
		this.callBack = callBack;
	}

	public String getLevel() {
		return level;
	}

	public SGRoleOptCallBackInf getCallBack() {
		return callBack;
	}
}
